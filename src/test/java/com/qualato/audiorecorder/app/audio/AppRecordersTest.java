/*
 * Checks that an AppRecorders instance with a context delegate answers context calls from that
 * delegate. Base context, application context, op package name and system services all come from
 * the delegate, while resources and file operations still work against the application. The
 * delegate is set before attachBaseContext is called.
 */
package com.qualato.audiorecorder.app.audio;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppRecordersTest {

    @Test
    public void contextCallsGoToTheDelegate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Context delegate = new ContextWrapper(app) {
            @Override public String getPackageName() { return "delegate.pkg"; }
            // The overrides return marker values, so the assertions can tell the delegate's
            // answers apart from the application's own.
            @Override public Object getSystemService(String name) { return "service " + name; }
        };
        AppRecorders activity = new AppRecorders();
        activity.setContextDelegate(delegate);
        activity.attachBaseContext(app);
        assertSame(delegate, activity.getBaseContext());
        assertSame(delegate, activity.getApplicationContext());
        assertEquals("delegate.pkg", activity.getOpPackageName());
        assertEquals("service window", activity.getSystemService(Context.WINDOW_SERVICE));
        assertSame(app.getResources(), activity.getResources());
        activity.openFileOutput("x", 0).close();
        assertTrue(activity.deleteFile("x"));
    }
}

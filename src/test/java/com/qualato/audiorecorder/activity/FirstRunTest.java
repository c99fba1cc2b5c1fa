/*
 * Checks the first-run flow: the launcher activity hands off to the splash screen until the policy
 * box is ticked and accepted, after which a launch stays on the main screen.
 */
package com.qualato.audiorecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import com.qualato.audiorecorder.VoiceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launcher entry is not MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void splashShowsOnFirstRunOnlyUntilThePolicyIsAccepted() {
        // On first run MainActivity finishes itself and starts SplashActivity, read back from the
        // application's started-activity queue.
        assertTrue(launch().isFinishing());
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        assertEquals(3, splash.viewPager.getAdapter().getItemCount());
        splash.policyLink.performClick();
        // The policy link starts an ACTION_VIEW intent; only its action is checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // Accepting without the box ticked only shows a toast: the activity stays open and the
        // first-run flag stays set.
        splash.acceptButton.performClick();
        assertEquals("Please accpet the Privacy Policy before Continue", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertTrue(VoiceApp.getInstance().getPrefs().isFirstRun());

        splash.policyCheckBox.setChecked(true);
        splash.acceptButton.performClick();
        assertTrue(splash.isFinishing());
        assertFalse(VoiceApp.getInstance().getPrefs().isFirstRun());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // On the second launch, with the flag cleared, MainActivity stays open, and the next
        // started activity, if any, must not be the splash.
        assertFalse(launch().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next == null || !SplashActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}

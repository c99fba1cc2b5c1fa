/*
 * Robolectric tests that drive the main screen through its views and presenter, using the real app
 * container. Records are saved into the local repository first. The activity is then built, and
 * the record worker, the trash worker and the main looper are drained so each asynchronous load
 * reaches the views before any assertion. All helpers reach shared state through the VoiceApp
 * singleton, which is why records saved before open() appear in the screen's first load. The tests
 * cover selecting and sorting, loading by id with an unknown id, playback with seek and stop, and
 * recording through the service that the record button starts.
 */
package com.qualato.audiorecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.Record;
import com.qualato.audiorecorder.services.AudioRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppContainer;
import unnamed.PlaybackPresenterImpl;
import unnamed.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static AppContainer container() {
        return VoiceApp.getInstance().getAppContainer();
    }

    /** Runs the workers and the main thread until the work they hand each other is done. */
    static void idle() {
        // Three rounds are run so that work a worker posts to the main thread, and work the main
        // thread then posts back to a worker, also completes; a single pass could leave such a
        // follow-up task queued.
        for (int i = 0; i < 3; i++) {
            shadowOf(container().getRecordsWorker().handler.getLooper()).idle();
            shadowOf(container().getTrashWorker().handler.getLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The file repository supplies the path, and the record is inserted with NO_ID so the
     * repository assigns the id; the returned record carries that id, which loadRecord is later
     * called with.
     */
    static Record save(String name, long duration, long created) throws AppException {
        File file = container().getFileRepository().provideRecordFile("wav");
        return container().getLocalRepository().insertRecord(
                new Record(Record.NO_ID, name, duration, created, file.getAbsolutePath(), "wav", 0, 44100, 1, 705600));
    }

    static MainActivity open() {
        // The first-run flag is set before setup(), so the activity already sees it as executed
        // during create, start and resume.
        VoiceApp.getInstance().getPrefs().firstRunExecuted();
        // setup() runs create, start and resume; idle() then lets the initial load finish so the
        // views hold data by the time open() returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String dialogMessage() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void selectsAndSortsSavedRecords() throws AppException {
        // Under the default order, A is shown at 1 / 3 and c at 2 / 3.
        save("b", 3000, 1);
        save("A", 1000, 3);
        save("c", 2000, 2);
        MainActivity activity = open();
        assertEquals("1 / 3", text(activity, R.id.main_position));
        assertEquals("A", text(activity, R.id.main_title));

        click(activity, R.id.main_next);
        assertEquals("2 / 3", text(activity, R.id.main_position));
        assertEquals("c", text(activity, R.id.main_title));
        // The 2000 ms duration of c is shown as 00:02.
        assertEquals("00:02", text(activity, R.id.main_subtitle));

        click(activity, R.id.main_sort_name);
        // Choosing the name sort is stored in prefs, not only applied to the list on screen.
        assertEquals(LocalRepository.ORDER_BY_NAME, VoiceApp.getInstance().getPrefs().getRecordsOrder());
        // After sorting, c stays selected and moves to 3 / 3, so the name order is A, b, c, and
        // previous then lands on b.
        assertEquals("3 / 3", text(activity, R.id.main_position));
        click(activity, R.id.main_previous);
        assertEquals("b", text(activity, R.id.main_title));
    }

    @Test
    public void loadsRecordByIdAndReportsUnknownId() throws AppException {
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_record_panel).getVisibility());

        // These records are saved after the screen has loaded, so the screen only sees them when
        // loadRecord reloads; second ends up at 2 / 2, behind first.
        Record second = save("second", 1000, 2);
        save("first", 1000, 3);
        List<Object> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(Exception e) {
                results.add(((AppException) e).getType());
            }
        };
        activity.presenter.loadRecord(second.id, callback);
        idle();
        assertEquals("second", text(activity, R.id.main_title));
        assertEquals("2 / 2", text(activity, R.id.main_position));
        // Id 99 matches no record; the failure comes back through onError with FILE_NOT_FOUND
        // rather than as a thrown exception, giving the results list ["ok", FILE_NOT_FOUND].
        activity.presenter.loadRecord(99, callback);
        idle();
        assertEquals(List.of("ok", AppException.FILE_NOT_FOUND), results);

        // setRecordId reports the same missing id differently: it shows an alert dialog whose
        // message is the file-not-found string.
        activity.presenter.setRecordId(99);
        idle();
        assertEquals(activity.getString(R.string.error_file_not_found), dialogMessage());
    }

    @Test
    public void playsSeeksAndStopsSelectedRecord() throws AppException {
        Record record = save("talk", 5000, 1);
        // ShadowMediaPlayer cannot prepare a source unless it is registered, so the record's path
        // is given a 5000 ms duration and no preparation delay; the seek bar maximum checked below
        // comes from this value.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity activity = open();
        PlaybackPresenterImpl player = (PlaybackPresenterImpl) container().getPlaybackPresenter();

        click(activity, R.id.main_play);
        assertTrue(player.player.isPlaying());
        assertEquals(5000, activity.seekBar.getMax());
        // The listener is called directly with fromUser true, as a drag would call it; the
        // presenter then seeks to 3000 ms, and after idle the bar reports that position.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 3000, true);
        idle();
        assertEquals(3000, activity.presenter.getCurrentPosition());
        assertEquals(3000, activity.seekBar.getProgress());

        click(activity, R.id.main_stop_playback);
        // Stopping clears the presenter's player field and resets the bar to 0.
        assertNull(player.player);
        assertEquals(0, activity.seekBar.getProgress());
    }

    @Test
    public void recordsFromTheScreen() {
        // The permission is granted up front so the record click gets as far as the service start
        // intent checked below.
        shadowOf(VoiceApp.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = open();
        click(activity, R.id.main_record);
        Intent start = shadowOf(VoiceApp.getInstance()).getNextStartedService();
        assertEquals(AudioRecordService.ACTION_START_RECORDING, start.getAction());
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and given start id 1.
        ServiceController<AudioRecordService> service = Robolectric.buildService(AudioRecordService.class, start).create().startCommand(0, 1);
        idle();
        // Drawing over other apps is not enabled in this test, and the service responds by opening
        // the overlay settings for the app's package; recording still goes ahead, as the
        // assertions after it show.
        Intent overlay = shadowOf(VoiceApp.getInstance()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.qualato.audiorecorder", overlay.getDataString());
        // Moving the main clock forward 1500 ms makes the duration read 00:01, because only whole
        // seconds are shown.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(activity.getString(R.string.main_status_recording), text(activity, R.id.main_status));
        assertEquals("00:01", text(activity, R.id.main_duration));
        assertTrue(activity.findViewById(R.id.main_stop_recording).isEnabled());

        click(activity, R.id.main_stop_recording);
        // The stop click sends another intent, which is delivered to the same service as start id
        // 2; after that the saved record is the only one and is selected.
        service.withIntent(shadowOf(VoiceApp.getInstance()).getNextStartedService()).startCommand(0, 2);
        idle();
        Record record = container().getLocalRepository().getAllRecords().get(0);
        assertEquals("1 / 1", text(activity, R.id.main_position));
        assertEquals(record.name, text(activity, R.id.main_title));
        assertTrue(activity.findViewById(R.id.main_record).isEnabled());
        assertEquals("", text(activity, R.id.main_status));
    }
}

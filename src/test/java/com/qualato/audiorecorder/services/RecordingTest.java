/*
 * Robolectric tests of recording. The container's AudioManager is driven directly through start,
 * pause, resume and stop, and the saved record is then checked. AudioRecordService is driven by
 * intents that the floating window's buttons send; deliver() captures each one and passes it to
 * the same service instance. The container's encoder choice is checked against the stored
 * recording format. run() drains the records worker, moves the main clock forward by the given
 * milliseconds, and drains both again, which is how recording time passes here.
 */
package com.qualato.audiorecorder.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.data.PrefsImpl;
import com.qualato.audiorecorder.data.database.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;
import java.util.List;

import unnamed.AacEncoder;
import unnamed.AmrEncoder;
import unnamed.AppContainer;
import unnamed.AudioManager;
import unnamed.FloatingRecordView;
import unnamed.PcmEncoder;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private Application app;
    private AppContainer container;

    @Before
    public void setUp() {
        app = VoiceApp.getInstance();
        container = VoiceApp.getInstance().getAppContainer();
    }

    /** Runs the recorder's worker, then the main thread's events; ms of recording time go by first. */
    private void run(long ms) {
        // The worker is drained both before and after the clock moves, so work queued by a start
        // or stop and work posted during the elapsed time both run.
        shadowOf(container.getRecordsWorker().handler.getLooper()).idle();
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(container.getRecordsWorker().handler.getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    private void setFormat(long key) {
        // The format is stored as the decimal string of a long key, and commit() writes it before
        // returning.
        PrefsImpl.getSharedPreferencesInstance(app).edit().putString(PrefsImpl.PREF_KEY_RECORDING_FORMAT, Long.toString(key)).commit();
    }

    @Test
    public void startPauseResumeStopSavesRecord() {
        AudioManager recorder = container.getAudioManager();
        recorder.startRecording();
        // 300 ms of recording, 1000 ms paused, then 200 ms more gives the 500 ms duration checked
        // below, so paused time is not counted.
        run(300);
        recorder.pauseRecording();
        run(1000);
        assertTrue(recorder.isPaused());
        recorder.resumeRecording();
        run(200);
        recorder.stopRecording();
        run(0);
        assertFalse(recorder.isRecording());

        List<Record> records = container.getLocalRepository().getAllRecords();
        assertEquals(1, records.size());
        Record record = records.get(0);
        File file = new File(record.path);
        assertEquals(500, record.duration);
        assertEquals("wav", record.format);
        assertEquals(44100, record.sampleRate);
        assertEquals(1, record.channelCount);
        // 44 bytes is the standard WAV header size; 44100 data bytes for 500 ms of 44100 Hz mono
        // means 22050 samples of 2 bytes each.
        assertEquals(44 + 44100, file.length());
        assertEquals(file.length(), record.size);
        // The file name is the record name plus the .wav extension.
        assertEquals(file.getName(), record.name + ".wav");
    }

    @Test
    public void floatingWindowButtonsDriveService() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Overlay drawing is allowed here, so the service shows the floating window instead of
        // opening the overlay settings.
        ShadowSettings.setCanDrawOverlays(true);
        Intent start = new Intent(app, AudioRecordService.class).setAction(AudioRecordService.ACTION_START_RECORDING);
        // create() and startCommand deliver the start intent by hand as start id 1, because
        // Robolectric does not run services on its own.
        ServiceController<AudioRecordService> controller = Robolectric.buildService(AudioRecordService.class, start).create().startCommand(0, 1);
        AudioRecordService service = controller.get();
        run(200);
        assertSame(service, AudioRecordService.instance);
        assertTrue(service.recorder.isRecording());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        FloatingRecordView window = FloatingRecordView.instance;
        assertNotNull(window);

        // A click only sends an intent; deliver() hands it to the service before the pause state
        // is checked. The same button both pauses and resumes, sending ACTION_PAUSE_RECORDING each
        // time.
        window.floatingView.findViewById(R.id.myntv).performClick();
        deliver(controller, AudioRecordService.ACTION_PAUSE_RECORDING);
        assertTrue(service.recorder.isPaused());
        window.floatingView.findViewById(R.id.myntv).performClick();
        deliver(controller, AudioRecordService.ACTION_PAUSE_RECORDING);
        assertFalse(service.recorder.isPaused());
        run(100);
        window.floatingView.findViewById(R.id.myptv).performClick();
        deliver(controller, AudioRecordService.ACTION_STOP_RECORDING);

        assertNull(FloatingRecordView.instance);
        assertTrue(shadowOf(service).isStoppedBySelf());
        Record record = container.getLocalRepository().getAllRecords().get(0);
        // At least 300 ms is expected: 200 ms before the pause plus 100 ms after resuming.
        assertTrue(record.duration >= 300);
        // A file longer than the 44-byte header shows that audio data was written.
        assertTrue(new File(record.path).length() > 44);
    }

    private void deliver(ServiceController<AudioRecordService> controller, String action) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(action, intent.getAction());
        // Every delivered intent uses start id 2, and run(0) drains the worker and the main looper
        // without moving time forward.
        controller.withIntent(intent).startCommand(0, 2);
        run(0);
    }

    @Test
    public void formatSettingPicksEncoder() {
        // With no format stored, the PCM encoder is chosen; each stored key selects one shared
        // encoder instance, which assertSame checks by identity.
        assertSame(PcmEncoder.getInstance(), container.getRecordingEncoder());
        setFormat(-260716979137122L);
        assertSame(AmrEncoder.getInstance(), container.getRecordingEncoder());
        setFormat(-260699799267938L);
        assertSame(AacEncoder.getInstance(), container.getRecordingEncoder());
        setFormat(-260596720052834L);
        assertSame(PcmEncoder.getInstance(), container.getRecordingEncoder());
    }
}

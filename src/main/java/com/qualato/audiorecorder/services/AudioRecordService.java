/*
 * Runs recording as a foreground service driven by three intent actions: start, pause (which
 * toggles) and stop. It registers with the shared AudioManager on creation and reacts to that
 * manager's events rather than to its own calls. The service ends only when the stopped event
 * arrives with the saved record, or when an error arrives while nothing is recording. The floating
 * window is shown on start when drawing over other apps is allowed, and it is removed on stop,
 * finish and destroy.
 */
package com.qualato.audiorecorder.services;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.database.Record;

import java.io.File;

import unnamed.AudioManager;
import unnamed.FloatingRecordView;
import unnamed.Logger;
import unnamed.NotificationHelper;
import unnamed.RecordingListener;

/**
 * Records in the foreground: start shows the notification and the floating recorder window (or
 * asks for the overlay permission that the window needs), pause toggles pause and resume, stop
 * saves the record, removes the window and ends the service once the record is saved.
 */
public class AudioRecordService extends Service implements RecordingListener {

    public static final String ACTION_START_RECORDING = "ACTION_START_RECORDING";
    public static final String ACTION_PAUSE_RECORDING = "ACTION_PAUSE_RECORDING";
    public static final String ACTION_STOP_RECORDING = "ACTION_STOP_RECORDING";

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while the service exists.
     */
    public static AudioRecordService instance;

    public AudioManager recorder;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        recorder = VoiceApp.getInstance().getAppContainer().getAudioManager();
        recorder.addRecordingListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action does nothing, and the service keeps running.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_START_RECORDING.equals(action)) {
            if (!recorder.isRecording()) {
                startRecording();
            }
        } else if (ACTION_PAUSE_RECORDING.equals(action)) {
            if (recorder.isPaused()) {
                recorder.resumeRecording();
            } else {
                recorder.pauseRecording();
            }
        } else if (ACTION_STOP_RECORDING.equals(action)) {
            hideFloatingView();
            if (recorder.isRecording()) {
                recorder.stopRecording();
            } else {
                // With nothing recording, no stopped event will come, so the service stops itself
                // at once.
                stopSelf();
            }
        }
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    private void startRecording() {
        // Without the microphone permission, the service ends before it enters the foreground.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Logger.log("No microphone permission: not recording");
            stopSelf();
            return;
        }
        Notification notification = VoiceApp.getInstance().getAppContainer().getNotificationHelper().createRecordingNotification();
        // The service enters the foreground before the recorder is started.
        startForeground(NotificationHelper.RECORDING_NOTIFICATION_ID, notification);
        recorder.startRecording();
        // Below Android 6.0, drawing over other apps needs no runtime grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            FloatingRecordView.getInstance(this, null);
        } else {
            // The window needs the user's leave to draw over other apps; this recording goes on without it.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void hideFloatingView() {
        if (FloatingRecordView.instance != null) {
            FloatingRecordView.instance.destroy();
        }
    }

    private void finish() {
        hideFloatingView();
        // STOP_FOREGROUND_REMOVE also takes the recording notification off the screen.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public void onRecordingStarted(File file) {
    }

    @Override
    public void onRecordingPaused() {
    }

    @Override
    public void onRecordingResumed() {
    }

    @Override
    public void onRecordingProgress(long durationMillis, int amplitude) {
    }

    @Override
    public void onRecordingStopped(Record record) {
        finish();
    }

    @Override
    public void onError(AppException e) {
        Logger.logError(e);
        // Failures inside the use case clear the recording flag before their event is posted, so
        // they end the service. An error such as RECORDER_BUSY, raised while a recording goes on,
        // leaves the service running.
        if (!recorder.isRecording()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        recorder.removeRecordingListener(this);
        hideFloatingView();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

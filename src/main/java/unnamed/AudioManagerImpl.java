/*
 * Fronts the recording use case for callers on any thread. Start checks that no recording is
 * running, picks a new file through FileRepository and hands it to the use case. Pause, resume,
 * stop and the state queries pass straight through. Events that the use case raises on its worker
 * go to an internal relay, which reposts each one to the main looper and delivers it there to
 * every registered listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recorder: each recording goes to a new file of the FileRepository and is made by the
 * recording use case; its events reach the listeners on the main thread.
 */
public class AudioManagerImpl implements AudioManager {
    public final FileRepository fileRepository;
    public final AudioSessionState recordingUseCase;
    public final List<RecordingListener> listeners = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Hands the use case's events to the main thread.
     */
    private final RecordingListener relay = new RecordingListener() {
        @Override
        public void onRecordingStarted(File file) {
            post(l -> l.onRecordingStarted(file));
        }

        @Override
        public void onRecordingPaused() {
            post(RecordingListener::onRecordingPaused);
        }

        @Override
        public void onRecordingResumed() {
            post(RecordingListener::onRecordingResumed);
        }

        @Override
        public void onRecordingProgress(long durationMillis, int amplitude) {
            post(l -> l.onRecordingProgress(durationMillis, amplitude));
        }

        @Override
        public void onRecordingStopped(Record record) {
            post(l -> l.onRecordingStopped(record));
        }

        @Override
        public void onError(AppException e) {
            post(l -> l.onError(e));
        }
    };

    public AudioManagerImpl(Prefs prefs, FileRepository fileRepository, LocalRepository localRepository, EncoderFactory encoderFactory,
                            AudioSessionState recordingUseCase, ServiceState trashWorker, ServiceState recordsWorker,
                            ServiceState ioWorker, ServiceState dbWorker, NotificationHelper notificationHelper) {
        this.fileRepository = fileRepository;
        this.recordingUseCase = recordingUseCase;
    }

    private interface Event {
        void send(RecordingListener listener);
    }

    /**
     * Each event is delivered to a copy of the list, made on the main thread when the posted task
     * runs. A listener may therefore add or remove listeners from its callback, and listeners
     * registered after posting but before the task runs also receive the event.
     */
    private void post(Event event) {
        mainHandler.post(() -> {
            for (RecordingListener listener : new ArrayList<>(listeners)) {
                event.send(listener);
            }
        });
    }

    @Override
    public void startRecording() {
        if (recordingUseCase.isRecording()) {
            // The busy check comes first, so a second start does not pick a new file. The error
            // reaches listeners asynchronously on the main thread, like any other event.
            relay.onError(new AppException(AppException.RECORDER_BUSY));
            return;
        }
        File file;
        try {
            // The extension comes from the use case's encoder, so the file name matches the format
            // written into it.
            file = fileRepository.provideRecordFile(recordingUseCase.encoder.getExtension());
        } catch (AppException e) {
            relay.onError(e);
            return;
        }
        recordingUseCase.startRecording(file, relay);
    }

    @Override
    public void pauseRecording() {
        recordingUseCase.pauseRecording();
    }

    @Override
    public void resumeRecording() {
        recordingUseCase.resumeRecording();
    }

    @Override
    public void stopRecording() {
        recordingUseCase.stopRecording();
    }

    @Override
    public boolean isRecording() {
        return recordingUseCase.isRecording();
    }

    @Override
    public boolean isPaused() {
        return recordingUseCase.isPaused();
    }

    @Override
    public void addRecordingListener(RecordingListener listener) {
        // A listener added twice is kept once, so it receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeRecordingListener(RecordingListener listener) {
        listeners.remove(listener);
    }

    /**
     * A recording under way is stopped (and saved); the listeners are let go.
     */
    @Override
    public void clear() {
        // The stopped event is posted later from the worker, after the list below is empty, so
        // none of the current listeners receives it.
        stopRecording();
        listeners.clear();
    }
}

package unnamed;

import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.database.Record;

import java.io.File;

/**
 * Events of the recorder; they arrive on the main thread.
 */
public interface RecordingListener {
    void onRecordingStarted(File file);

    void onRecordingPaused();

    void onRecordingResumed();

    void onRecordingProgress(long durationMillis, int amplitude);

    void onRecordingStopped(Record record);

    void onError(AppException e);
}

package unnamed;

/**
 * The recorder that AudioRecordService holds. Listener callbacks arrive on the main thread.
 */
public interface AudioManager {
    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording();

    /**
     * True from start to stop, paused or not.
     */
    boolean isRecording();

    boolean isPaused();

    void addRecordingListener(RecordingListener listener);

    void removeRecordingListener(RecordingListener listener);

    void clear();
}

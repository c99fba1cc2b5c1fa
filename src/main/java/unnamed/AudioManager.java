package unnamed;

/** SKELETON: the recording issue fills it. The recorder that AudioRecordService holds. */
public interface AudioManager {
    boolean isRecording();

    boolean isPaused();

    void clear();
}

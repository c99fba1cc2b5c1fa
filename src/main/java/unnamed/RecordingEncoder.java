package unnamed;

/** SKELETON: the recording issue fills it. */
public interface RecordingEncoder {
}

package unnamed;

/** SKELETON: the recording issue fills it. */
public class AacEncoder implements RecordingEncoder {
    public static final AacEncoder INSTANCE = new AacEncoder();

    public static AacEncoder getInstance() {
        return INSTANCE;
    }
}

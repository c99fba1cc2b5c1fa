package unnamed;

/** SKELETON: the recording issue fills it. */
public class PcmEncoder implements RecordingEncoder {
    public static final PcmEncoder INSTANCE = new PcmEncoder();

    public static PcmEncoder getInstance() {
        return INSTANCE;
    }
}

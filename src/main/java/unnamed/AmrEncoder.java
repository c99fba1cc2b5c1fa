package unnamed;

/** SKELETON: the recording issue fills it. */
public class AmrEncoder implements RecordingEncoder {
    public static final AmrEncoder INSTANCE = new AmrEncoder();

    public static AmrEncoder getInstance() {
        return INSTANCE;
    }
}

package unnamed;

/** SKELETON: the recording issue fills it. */
public class DefaultEncoderFactory implements EncoderFactory {
}

package unnamed;

/**
 * The EncoderFactory that AppContainer builds.
 */
public class DefaultEncoderFactory implements EncoderFactory {
}

package unnamed;

/**
 * Handed to the recorder and the records presenter, which call no member of it; the encoder of a
 * recording is the one AppContainer.getRecordingEncoder picks.
 */
public interface EncoderFactory {
}

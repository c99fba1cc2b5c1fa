package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A recording format: it turns the microphone's 16-bit PCM into a file of its kind.
 */
public interface RecordingEncoder {
    /**
     * The file extension, also kept as a Record's format.
     */
    String getExtension();

    int getSampleRate();

    int getChannelCount();

    /**
     * Bits per second of the written audio.
     */
    int getBitrate();

    /**
     * Starts the given file; the writer takes 16-bit little-endian PCM at getSampleRate and
     * getChannelCount.
     */
    Writer open(File file) throws IOException;

    interface Writer {
        void write(byte[] pcm, int length) throws IOException;

        /**
         * Finishes the file.
         */
        void close() throws IOException;
    }
}

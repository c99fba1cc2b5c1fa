package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A recording format: it turns the microphone's 16-bit PCM into a file of its kind.
 */
public abstract class RecordingEncoder {
    public final String extension;
    public final int sampleRate;
    public final int channelCount;
    public final int bitrate;

    /**
     * extension is also kept as a Record's format; bitrate is bits per second of the written audio.
     */
    protected RecordingEncoder(String extension, int sampleRate, int channelCount, int bitrate) {
        this.extension = extension;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitrate = bitrate;
    }

    public String getExtension() {
        return extension;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * Starts the given file; the writer takes 16-bit little-endian PCM at getSampleRate and
     * getChannelCount.
     */
    public abstract Writer open(File file) throws IOException;

    public interface Writer {
        void write(byte[] pcm, int length) throws IOException;

        /**
         * Finishes the file.
         */
        void close() throws IOException;
    }
}

/*
 * Builds a writer that feeds 8 kHz mono PCM to the platform AMR-NB encoder at 12.2 kbit/s. Each
 * output frame is appended as raw bytes to a file that starts with the six-byte AMR header.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AMR-NB through the platform's encoder, its frames written after the "#!AMR\n" magic of the
 * .amr file format.
 */
public class AmrEncoder extends RecordingEncoder {
    public static final AmrEncoder INSTANCE = new AmrEncoder();

    public static final int SAMPLE_RATE = 8000;
    public static final int BITRATE = 12200;

    public AmrEncoder() {
        super("amr", SAMPLE_RATE, 1, BITRATE);
    }

    public static AmrEncoder getInstance() {
        return INSTANCE;
    }

    @Override
    public Writer open(File file) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
            return new MediaCodecWriter(format) {
                // The raw .amr layout has no track to set up, so the output format is not used.
                @Override
                protected void onFormat(MediaFormat format) {
                }

                @Override
                protected void onFrame(ByteBuffer frame, MediaCodec.BufferInfo info) throws IOException {
                    // Copies just the remaining bytes of the codec's buffer into a new array,
                    // since FileOutputStream writes arrays.
                    byte[] bytes = new byte[frame.remaining()];
                    frame.get(bytes);
                    out.write(bytes);
                }

                @Override
                protected void onEnd() throws IOException {
                    out.close();
                }
            };
        } catch (IOException e) {
            // The stream is closed if the header write or the writer's construction fails, and
            // then the error is rethrown.
            out.close();
            throw e;
        }
    }
}

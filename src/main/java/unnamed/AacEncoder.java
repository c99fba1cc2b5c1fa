/*
 * Builds a writer that feeds PCM to the platform AAC-LC encoder at 44.1 kHz mono and 128 kbit/s
 * and stores its output frames in an MPEG-4 file through MediaMuxer. The muxer gets its track from
 * the encoder's output format and is started at that point. It is stopped and released when the
 * writer ends.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC-LC through the platform's encoder, in an MPEG-4 (.m4a) file written by MediaMuxer.
 */
public class AacEncoder extends RecordingEncoder {
    public static final AacEncoder INSTANCE = new AacEncoder();

    public static final int SAMPLE_RATE = 44100;
    public static final int BITRATE = 128000;

    public AacEncoder() {
        super("m4a", SAMPLE_RATE, 1, BITRATE);
    }

    public static AacEncoder getInstance() {
        return INSTANCE;
    }

    @Override
    public Writer open(File file) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE);
        MediaMuxer muxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            return new MediaCodecWriter(format) {
                int track = -1;

                @Override
                protected void onFormat(MediaFormat format) {
                    // MediaMuxer accepts samples only after a track is added and start is called,
                    // so both wait for the encoder's own output format.
                    track = muxer.addTrack(format);
                    muxer.start();
                }

                @Override
                protected void onFrame(ByteBuffer frame, MediaCodec.BufferInfo info) {
                    muxer.writeSampleData(track, frame, info);
                }

                @Override
                protected void onEnd() throws IOException {
                    try {
                        // A negative track means the muxer never started, and stop would then
                        // fail; release still runs in the finally block.
                        if (track >= 0) {
                            muxer.stop();
                        }
                    } catch (IllegalStateException e) {
                        // IllegalStateException from stop is rethrown as the IOException that
                        // onEnd declares.
                        throw new IOException(e);
                    } finally {
                        muxer.release();
                    }
                }
            };
        } catch (IOException e) {
            // The muxer has already created the output file, so it is released before the error is
            // rethrown.
            muxer.release();
            throw e;
        }
    }
}

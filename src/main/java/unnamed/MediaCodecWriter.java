/*
 * Wraps a platform MediaCodec encoder behind the RecordingEncoder.Writer contract. The constructor
 * configures and starts the codec. write() splits PCM into input buffers and stamps each one with
 * a time derived from the bytes sent so far. close() queues an empty end-of-stream buffer and
 * drains the codec to the end. Subclasses receive onFormat once the output format is known, then
 * onFrame for each encoded frame, then onEnd.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Feeds PCM to the platform's encoder for a format and hands each encoded frame on.
 */
public abstract class MediaCodecWriter implements RecordingEncoder.Writer {
    /**
     * Ten milliseconds, in microseconds. This is the longest each dequeue call waits for a free
     * buffer.
     */
    private static final long TIMEOUT_US = 10000;

    private final MediaCodec codec;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * Assumes 16-bit samples, i.e. 2 bytes each. For example, 44100 Hz mono gives 88200 bytes per
     * second.
     */
    private final int bytesPerSecond;
    /**
     * The running total of PCM bytes queued. It drives the presentation times, so it must only
     * grow.
     */
    private long pcmBytes;

    public MediaCodecWriter(MediaFormat format) throws IOException {
        bytesPerSecond = format.getInteger(MediaFormat.KEY_SAMPLE_RATE) * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * 2;
        codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (RuntimeException e) {
            codec.release();
            throw new IOException(e);
        }
    }

    /**
     * The encoder's output format is known (before the first frame).
     */
    protected abstract void onFormat(MediaFormat format) throws IOException;

    protected abstract void onFrame(ByteBuffer frame, MediaCodec.BufferInfo info) throws IOException;

    /**
     * The last frame was handed on.
     */
    protected abstract void onEnd() throws IOException;

    @Override
    public void write(byte[] pcm, int length) throws IOException {
        int offset = 0;
        while (offset < length) {
            // If no input buffer frees up within the timeout, index is negative. Nothing is queued
            // on this pass, but the drain below frees output so a later pass can queue.
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                // An input buffer may be smaller than the chunk, so the PCM is queued in pieces
                // until offset reaches length.
                int count = Math.min(input.remaining(), length - offset);
                input.put(pcm, offset, count);
                // The timestamp in microseconds is bytes so far × 1,000,000 ÷ bytes per second.
                // For example, 88200 bytes at 88200 bytes/s gives 1,000,000 µs.
                codec.queueInputBuffer(index, 0, count, pcmBytes * 1000000 / bytesPerSecond, 0);
                offset += count;
                pcmBytes += count;
            }
            drain(false);
        }
    }

    @Override
    public void close() throws IOException {
        try {
            int index;
            // The end-of-stream flag needs an input buffer. Draining while waiting keeps the codec
            // from stalling on full output.
            while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drain(false);
            }
            codec.queueInputBuffer(index, 0, 0, pcmBytes * 1000000 / bytesPerSecond, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
            codec.stop();
        } finally {
            codec.release();
            onEnd();
        }
    }

    /**
     * Hands on the frames that are ready; to the end of the stream when untilEnd is set.
     */
    private void drain(boolean untilEnd) throws IOException {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            // Arrives before the first real frame, which lets a subclass set up its container
            // before onFrame.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onFormat(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                // Codec-config buffers and empty buffers are not handed on. Position and limit
                // narrow the buffer to the frame's bytes.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    output.position(info.offset).limit(info.offset + info.size);
                    onFrame(output, info);
                }
                // The buffer goes back to the codec right after onFrame, so onFrame must copy
                // anything it keeps.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !untilEnd) {
                return;
            }
        }
    }
}

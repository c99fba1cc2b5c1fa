/*
 * Writes mono 44.1 kHz 16-bit WAV files. open() truncates the file and writes a 44-byte header
 * with zero sizes, the returned writer appends raw PCM and counts the bytes, and close() seeks
 * back and rewrites the header with the real sizes. Each writer holds its own byte count, so the
 * single shared INSTANCE can open several files.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Uncompressed 16-bit PCM in a WAV file; the header gets its sizes when the file is closed.
 */
public class PcmEncoder extends RecordingEncoder {
    public static final PcmEncoder INSTANCE = new PcmEncoder();

    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNELS = 1;

    public PcmEncoder() {
        // The bitrate is samples per second × channels × 16 bits, i.e. 705600 bit/s.
        super("wav", SAMPLE_RATE, CHANNELS, SAMPLE_RATE * CHANNELS * 16);
    }

    public static PcmEncoder getInstance() {
        return INSTANCE;
    }

    @Override
    public Writer open(File file) throws IOException {
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        // Clears any earlier content, because the file is opened read-write and otherwise keeps
        // old bytes past what is written.
        out.setLength(0);
        out.write(header(0));
        return new Writer() {
            long dataSize;

            @Override
            public void write(byte[] pcm, int length) throws IOException {
                out.write(pcm, 0, length);
                dataSize += length;
            }

            @Override
            public void close() throws IOException {
                // The header is rewritten in place over the zero-size placeholder, so close must
                // run or the sizes stay zero.
                out.seek(0);
                out.write(header(dataSize));
                out.close();
            }
        };
    }

    private static byte[] header(long dataSize) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes, which is 36 header bytes plus the
        // data. For example, 88200 data bytes gives 88236.
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataSize)).put(new byte[]{'W', 'A', 'V', 'E'});
        // The fmt chunk is 16 bytes with format 1 (PCM). The byte rate is rate × channels × 2,
        // i.e. 88200, and the block align is 2 bytes per sample frame.
        header.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) 1).putShort((short) CHANNELS)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * CHANNELS * 2).putShort((short) (CHANNELS * 2)).putShort((short) 16);
        // The sizes are cast to int to fill 4-byte fields.
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataSize);
        return header.array();
    }
}

package unnamed;

public class HashUtils {

    /**
     * Mixes the two low 16-bit halves of k with rotations, xors and shifts.
     */
    public static long hash64(long k) {
        // Only the low 32 bits of k affect the result. Each 16-bit part is masked when widened, so
        // a negative one sets no bits outside its own place in the 48-bit result.
        short h1 = (short) (k & 0xffffL);
        short h2 = (short) (k >>> 16 & 0xffffL);
        short sum = (short) (rotateMix16((short) (h1 + h2), 9) + h1);
        short mixed = (short) (h2 ^ h1);
        short next = (short) (rotateMix16(h1, 13) ^ mixed ^ mixed << 5);
        return (rotateMix16(mixed, 10) & 0xffffL | (sum & 0xffffL) << 16) << 16 | next & 0xffffL;
    }

    /**
     * Combines a left shift of v with a right shift of its sign-extended int value.
     */
    private static short rotateMix16(short v, int shift) {
        return (short) (v >>> 32 - shift | v << shift);
    }

    public static long fmix64(long k) {
        long h = (k ^ k >>> 33) * 7109453100751455733L;
        // The final unsigned shift keeps only the top 32 bits, so the result lies in 0..2^32-1.
        return (h ^ h >>> 28) * -3808689974395783757L >>> 32;
    }
}

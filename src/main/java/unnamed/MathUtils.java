package unnamed;

/**
 * Miscellaneous mathematical utilities.
 *
 */
public final class MathUtils {

    /**
     * Returns the nearest power-of-2 number which is not smaller than n.
     *
     * @param n the input value
     * @return the nearest power-of-2 of n
     */
    public static int nextPowerOfTwo(int n) {
        // Example: n = 5 gives 32 - 29 = 3, so 8. Holds for 1 through 2^30; n = 0 yields 1.
        return 1 << (32 - Integer.numberOfLeadingZeros(n - 1));
    }

}

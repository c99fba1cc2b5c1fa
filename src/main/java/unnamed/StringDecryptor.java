package unnamed;

/**
 * Stand-in for the app's hidden-string table. The real texts are not decoded here: each key gives
 * an opaque token, its decimal text, the same for the same key.
 */
public final class StringDecryptor {
    public static String decrypt(long key) {
        return Long.toString(key);
    }
}

package unnamed;

/**
 * Parameter null checks, handed on to Kotlin's Intrinsics.
 */
public final class Intrinsics {
    /**
     * Throws NullPointerException naming the parameter when value is null.
     */
    public static void e(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }
}

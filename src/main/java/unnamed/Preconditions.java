package unnamed;

import io.reactivex.internal.functions.ObjectHelper;

public final class Preconditions {
    /**
     * Returns object, or throws NullPointerException with message when it is null.
     */
    public static <T> T checkNotNull(T object, String message) {
        return ObjectHelper.requireNonNull(object, message);
    }
}

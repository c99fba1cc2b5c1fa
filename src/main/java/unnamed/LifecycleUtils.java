/*
 * Returns the owner's lifecycle by a direct call; a null owner throws NullPointerException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleUtils {
    @NonNull
    public static Lifecycle getLifecycle(LifecycleRegistryOwner lifecycleOwner) {
        return lifecycleOwner.getLifecycle();
    }
}

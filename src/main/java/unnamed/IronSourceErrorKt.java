/*
 * requireSuccess throws a new or wrapping an IronSourceError when success is false. lazyError is
 * invoked only in that case, so a successful check never builds the error.
 */
package unnamed;

import com.ironsource.lv;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.or;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class IronSourceErrorKt {
    public static void requireSuccess(lv receiver, boolean success, Function0 lazyError) {
        Intrinsics.checkNotNullParameter(lazyError, "lazyError");
        if (!success) {
            IronSourceError error = (IronSourceError) lazyError.invoke();
            throw new or(error);
        }
    }
}

package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * clearAdListener does nothing. setAdUnitCallback only checks that the callback is not null and
 * stores nothing.
 */
public final class AdUnitCallbacks {
    public static void clearAdListener(com.ironsource.m2 adUnit) {
    }

    public static void setAdUnitCallback(com.ironsource.m2 adUnit, com.ironsource.t1 adUnitCallback) {
        Intrinsics.checkNotNullParameter(adUnitCallback, "adUnitCallback");
    }
}

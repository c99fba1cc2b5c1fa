package unnamed;

/**
 * clearAdListener does nothing. setAdUnitCallback only passes the callback to Intrinsics.e and
 * stores nothing.
 */
public final class AdUnitCallbacks {
    public static void clearAdListener(com.ironsource.m2 adUnit) {
    }

    public static void setAdUnitCallback(com.ironsource.m2 adUnit, com.ironsource.t1 adUnitCallback) {
        Intrinsics.e(adUnitCallback, "adUnitCallback");
    }
}

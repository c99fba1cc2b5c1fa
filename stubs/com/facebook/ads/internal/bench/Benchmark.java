// Stand-in for the ad SDK, which is not rebuilt here: only the members this project calls.
package com.facebook.ads.internal.bench;

public @interface Benchmark {
    int failAtMillis();

    int warnAtMillis();
}

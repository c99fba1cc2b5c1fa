// Stand-in for the ad SDK, which is not rebuilt here: only the members this project calls.
package com.facebook.ads;

public interface Ad {
    interface LoadAdConfig {
    }

    interface LoadConfigBuilder {
    }
}

// Stand-in for the ad SDK, which is not rebuilt here: only the members this project calls.
package com.facebook.ads;

public interface RewardedInterstitialAd {
    interface RewardedInterstitialAdLoadConfigBuilder {
        Ad.LoadAdConfig build();

        Ad.LoadConfigBuilder withBid(String bid);
    }
}

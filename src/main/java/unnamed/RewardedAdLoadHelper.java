package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.RewardedInterstitialAd;
import com.facebook.ads.internal.bench.Benchmark;

/**
 * Static wrappers that forward to the builder's withBid and build. Each is benchmarked to warn
 * above 1 ms and fail above 5 ms.
 */
public final class RewardedAdLoadHelper {

    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadConfigBuilder withBid(RewardedInterstitialAd.RewardedInterstitialAdLoadConfigBuilder builder, String bid) {
        return builder.withBid(bid);
    }

    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig buildConfig(RewardedInterstitialAd.RewardedInterstitialAdLoadConfigBuilder builder) {
        return builder.build();
    }
}

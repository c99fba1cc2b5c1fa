/*
 * Thin static wrappers over the ads SDK's interstitial load-config builder. One sets a bid string
 * on a builder and the other turns the builder into the final load config, so set the bid before
 * calling buildConfig.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.internal.bench.Benchmark;

public final class AdLoadHelper
{
  @Benchmark(failAtMillis = 5, warnAtMillis = 1)
  public static Ad.LoadAdConfig buildConfig(
      InterstitialAd.InterstitialAdLoadConfigBuilder builder)
  {
    return builder.build();
  }

  /**
   * Delegates directly to withBid with the given bid.
   */
  public static Ad.LoadConfigBuilder withBid(
      InterstitialAd.InterstitialAdLoadConfigBuilder builder, String bid)
  {
    return builder.withBid(bid);
  }
}

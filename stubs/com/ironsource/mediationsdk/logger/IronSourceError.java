// Stand-in for the ad SDK, which is not rebuilt here: only the members this project calls.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}

// Stand-in for the ad SDK, which is not rebuilt here: only the members this project calls.
package com.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class or extends RuntimeException {
    public or(IronSourceError error) {
    }
}

// Stand-in for the ad SDK, which is not rebuilt here: only the members this project calls.
package com.ironsource;

public interface t1 {
}

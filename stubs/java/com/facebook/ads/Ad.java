// Stand-in for the ad SDK's Ad type (no ad network here): an ad placement that loads and shows.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    boolean isAdLoaded();

    void destroy();
}

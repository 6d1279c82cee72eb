package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK: each loadAds makes as many plain native ads
 * ready as the manager was asked for, and nextNativeAd hands them out one at a time, then null.
 */
public class NativeAdsManager {

    private final int adCount;
    private int available;

    public NativeAdsManager(Context context, String placementId, int adCount) {
        this.adCount = adCount;
    }

    public void loadAds() {
        available = adCount;
    }

    public NativeAd nextNativeAd() {
        if (available == 0) {
            return null;
        }
        available--;
        return new NativeAd();
    }
}

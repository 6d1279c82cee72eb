package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: one native ad handed out by NativeAdsManager.
 */
public class NativeAd implements Ad {

    NativeAd() {
    }
}

package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK: one native ad handed out by NativeAdsManager.
 */
public class NativeAd implements Ad {

    final Context context;
    final String placementId;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }
}

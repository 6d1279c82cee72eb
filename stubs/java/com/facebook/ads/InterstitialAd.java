package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK's full-screen ad. No ad is fetched: loadAd
 * reports a loaded ad to the listener, and show reports it displayed, then dismissed, as a user
 * closing it would. It is loaded from a load until the next show.
 */
public class InterstitialAd implements Ad {

    private AbstractAdListener listener = new AbstractAdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onLoggingImpression(this);
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}

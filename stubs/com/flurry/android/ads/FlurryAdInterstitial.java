// Stand-in for the Flurry SDK's full-screen ad (com.flurry.android.ads.FlurryAdInterstitial): no ad
// server; a fetch succeeds once the agent has a key and the ad space is named, and display raises
// shown, video completed and closed in turn.
package com.flurry.android.ads;

import android.content.Context;

public class FlurryAdInterstitial {
    private final String adSpace;
    private FlurryAdInterstitialListener listener;
    private boolean ready;

    public FlurryAdInterstitial(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void fetchAd() {
        String error = FlurryAds.fetchError(adSpace);
        ready = error == null;
        if (ready) {
            listener.onFetched(this);
        } else {
            listener.onError(this, error);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void displayAd() {
        ready = false;
        listener.onDisplay(this);
        listener.onVideoCompleted(this);
        listener.onClose(this);
    }
}

// Stand-in for the Flurry SDK's full-screen ad listener: the events the interstitial stand-in raises.
package com.flurry.android.ads;

public interface FlurryAdInterstitialListener {
    void onFetched(FlurryAdInterstitial interstitial);

    void onDisplay(FlurryAdInterstitial interstitial);

    void onClicked(FlurryAdInterstitial interstitial);

    void onVideoCompleted(FlurryAdInterstitial interstitial);

    void onClose(FlurryAdInterstitial interstitial);

    void onError(FlurryAdInterstitial interstitial, String error);
}

package com.appodeal.ads.b;

import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

/**
 * Passes the Flurry events of one interstitial request on to the SDK, with the network, the
 * request id and the time-out it was given.
 */
public class q implements FlurryAdInterstitialListener {

    private final com.appodeal.ads.p network;
    private final int requestId;
    private final int timeOutSec;

    public q(com.appodeal.ads.p network, int requestId, int timeOutSec) {
        this.network = network;
        this.requestId = requestId;
        this.timeOutSec = timeOutSec;
    }

    @Override
    public void onFetched(FlurryAdInterstitial interstitial) {
        network.report("loaded", requestId, timeOutSec);
    }

    @Override
    public void onDisplay(FlurryAdInterstitial interstitial) {
        network.report("shown", requestId, timeOutSec);
    }

    @Override
    public void onClicked(FlurryAdInterstitial interstitial) {
        network.report("clicked", requestId, timeOutSec);
    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial interstitial) {
        // An interstitial reports no finished video.
    }

    @Override
    public void onClose(FlurryAdInterstitial interstitial) {
        network.report("closed", requestId, timeOutSec);
    }

    @Override
    public void onError(FlurryAdInterstitial interstitial, String error) {
        network.report("failed to load: " + error, requestId, timeOutSec);
    }
}

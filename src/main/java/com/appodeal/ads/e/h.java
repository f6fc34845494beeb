/*
 * Relays each callback from one FlurryAdInterstitial to network.report as a fixed event word,
 * together with the request id and time-out fixed at construction, so one listener serves a single
 * request. It matches the interstitial listener of package b, except that a completed video is
 * reported here as "finished".
 */
package com.appodeal.ads.e;

import com.appodeal.ads.aq;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

/**
 * Passes the Flurry events of one video request on to the SDK, with the network, the request id
 * and the time-out it was given.
 */
public class h implements FlurryAdInterstitialListener {

    private final aq network;
    private final int requestId;
    private final int timeOutSec;

    public h(aq network, int requestId, int timeOutSec) {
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
        network.report("finished", requestId, timeOutSec);
    }

    @Override
    public void onClose(FlurryAdInterstitial interstitial) {
        network.report("closed", requestId, timeOutSec);
    }

    @Override
    public void onError(FlurryAdInterstitial interstitial, String error) {
        // The error text is appended as given, so an error "x" is reported as "failed to load: x".
        network.report("failed to load: " + error, requestId, timeOutSec);
    }
}

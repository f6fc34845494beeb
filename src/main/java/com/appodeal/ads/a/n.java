package com.appodeal.ads.a;

import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;

/**
 * Passes the Flurry events of one banner request on to the SDK, with the network, the settings
 * index and the request id it was given.
 */
public class n implements FlurryAdBannerListener {

    private final com.appodeal.ads.h network;
    private final int index;
    private final int requestId;

    public n(com.appodeal.ads.h network, int index, int requestId) {
        this.network = network;
        this.index = index;
        this.requestId = requestId;
    }

    @Override
    public void onFetched(FlurryAdBanner banner) {
        network.report("loaded", index, requestId);
    }

    @Override
    public void onRendered(FlurryAdBanner banner) {
        network.report("shown", index, requestId);
    }

    @Override
    public void onClicked(FlurryAdBanner banner) {
        network.report("clicked", index, requestId);
    }

    @Override
    public void onError(FlurryAdBanner banner, String error) {
        network.report("failed to load: " + error, index, requestId);
    }
}

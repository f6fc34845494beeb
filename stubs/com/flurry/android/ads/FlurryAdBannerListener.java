// Stand-in for the Flurry SDK's banner listener: the events the banner stand-in raises.
package com.flurry.android.ads;

public interface FlurryAdBannerListener {
    void onFetched(FlurryAdBanner banner);

    void onRendered(FlurryAdBanner banner);

    void onClicked(FlurryAdBanner banner);

    void onError(FlurryAdBanner banner, String error);
}

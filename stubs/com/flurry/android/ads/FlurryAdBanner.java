// Stand-in for the Flurry SDK's banner (com.flurry.android.ads.FlurryAdBanner): no ad server; a fetch
// succeeds once the agent has a key and the ad space is named, and display puts a plain "Ad" view
// into the given container.
package com.flurry.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class FlurryAdBanner {
    private final Context context;
    private final ViewGroup container;
    private final String adSpace;
    private FlurryAdBannerListener listener;
    private TextView view;

    public FlurryAdBanner(Context context, ViewGroup container, String adSpace) {
        this.context = context;
        this.container = container;
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdBannerListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void fetchAd() {
        String error = FlurryAds.fetchError(adSpace);
        if (error != null) {
            listener.onError(this, error);
        } else {
            listener.onFetched(this);
        }
    }

    public void displayAd() {
        view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        view.setOnClickListener(v -> listener.onClicked(this));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onRendered(this);
    }

    public void destroy() {
        container.removeView(view);
        view = null;
    }
}

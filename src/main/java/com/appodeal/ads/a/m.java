/*
 * Adapts Flurry banner ads to the com.appodeal.ads.k contract. A lazily created shared
 * com.appodeal.ads.h wraps one m. Loading fetches a banner into a fresh RelativeLayout, showing
 * displays it before handing on to the superclass, and removing that container destroys the
 * banner.
 */
package com.appodeal.ads.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appodeal.ads.ao;
import com.appodeal.ads.g_2;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdBanner;

import org.json.JSONException;

public class m extends com.appodeal.ads.k {

    private static com.appodeal.ads.h instance;
    private FlurryAdBanner banner;
    private ViewGroup container;

    /**
     * The first call fixes the wrapper for the process, and later calls return it whatever
     * arguments they pass; when ao.a rejects the permissions, the wrapper holds null instead of an
     * adapter.
     */
    public static com.appodeal.ads.h getInstance(String apiKey, String[] permissions) {
        if (instance == null) {
            m bannerAdObject = ao.a(permissions) ? new m() : null;
            instance = new com.appodeal.ads.h(apiKey, bannerAdObject);
        }
        return instance;

    }

    @Override
    public void a(final Activity activity, int index, int requestId) throws JSONException {
        // getString throws JSONException when a key is absent, and that exception leaves this
        // method before any Flurry setup.
        String appKey = g_2.x.get(index).k.getString("app_key");
        String placementKey = g_2.x.get(index).k.getString("placement_key");
        FlurryAgent.init(activity, appKey);
        FlurryAgent.onStartSession(activity);
        container = new RelativeLayout(activity);
        banner = new FlurryAdBanner(activity, container, placementKey);
        // The listener receives the shared instance, so getInstance must have run before loading.
        banner.setListener(new n(instance, index, requestId));
        banner.setTargeting(com.appodeal.ads.networks.j.a(activity));
        b_3 = 50;
        banner.fetchAd();
    }

    @Override
    public void a(Activity activity, com.appodeal.ads.h requestResult, int i, g_2.b callback, boolean check, g_2.b viewCallback) {
        banner.displayAd();
        super.a(activity, requestResult, i, callback, check, viewCallback);
    }

    @Override
    protected void a(View bannerView) {
        // Only the container from the latest load counts; passing any other view leaves the banner
        // alive.
        if (bannerView != null && bannerView.equals(container)) {
            banner.destroy();
        }
    }

    @Override
    public ViewGroup c() {
        return container;
    }
    @Override
    public boolean g() {
        return true;
    }

}

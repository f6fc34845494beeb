package com.appodeal.ads.e;

import android.app.Activity;
import android.os.Build;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.al;
import com.appodeal.ads.an;
import com.appodeal.ads.ao;
import com.appodeal.ads.aq;
import com.appodeal.ads.ar;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdInterstitial;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class g extends ar {

    WeakReference<Activity> b;
    private FlurryAdInterstitial d;
    private static aq c;

    /**
     * Builds one shared instance lazily, fixed by the first call's apiKey and permissions. When
     * ao.a(permissions) is false, null is wrapped.
     */
    public static aq getInstance(String apiKey, String[] permissions) {
        if (c == null) {
            g object = ao.a(permissions) ? new g() : null;
            c = new aq(apiKey, g(), object);
        }
        return c;
    }

    private static String[] g() {
        return new String[]{"com.flurry.android.FlurryFullscreenTakeoverActivity"};
    }

    @Override
    public void a(Activity activity, final int requestId, int timeOutSec) throws JSONException {
        // A missing key throws JSONException before Flurry is initialised.
        String appKey = al.m.get(requestId).k.getString("app_key");
        String placementKey = al.m.get(requestId).k.getString("placement_key");
        FlurryAgent.init(activity, appKey);
        FlurryAgent.onStartSession(activity);
        // The activity is held weakly so it can be collected; display checks it first.
        b = new WeakReference<>(activity);
        d = new FlurryAdInterstitial(activity, placementKey);
        d.setListener(new h(c, requestId, timeOutSec));
        d.setTargeting(com.appodeal.ads.networks.j.a(activity));
        d.fetchAd();
    }

    @Override
    public void a(Activity activity, int requestId) {
        try {
            Activity loadedActivity = b.get();
            // isDestroyed is consulted only on API 18 and later. Below that, only a cleared
            // reference skips display.
            boolean skipMessage = (loadedActivity == null) || (Build.VERSION.SDK_INT >= 18 && loadedActivity.isDestroyed());
            // A not-ready ad and a cleared or destroyed activity both end in an.a(true) without
            // showing anything.
            if (!d.isReady() || skipMessage) {
                an.a(true);
                return;
            }
            d.displayAd();
        } catch (Exception e) {
            // If load never ran, b and d are null, and the resulting exception also ends here in
            // an.a(true).
            Appodeal.a(e);
            an.a(true);
        }
    }

    @Override
    public boolean e() {
        return true;
    }
}

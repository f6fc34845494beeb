/*
 * Adapts Flurry interstitials to the ar contract, with the shared wrapper an aq. The first
 * getInstance call creates the wrapper with this adapter and the Flurry full-screen activity name.
 * Loading takes its keys from al.m, starts a Flurry session, remembers the activity weakly and
 * fetches an ad. Showing displays the ad only if it is ready and that activity survives, and
 * otherwise signals an.a(true).
 */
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

    /**
     * A weak reference, so a pending ad doesn't pin the activity; a cleared reference later makes
     * show skip the display.
     */
    WeakReference<Activity> activityReference;
    private FlurryAdInterstitial interstitial;
    private static aq instance;

    public static aq getInstance(String apiKey, String[] permissions) {
        if (instance == null) {
            g adapter = ao.a(permissions) ? new g() : null;
            instance = new aq(apiKey, requiredActivities(), adapter);
        }
        return instance;
    }

    private static String[] requiredActivities() {
        return new String[]{"com.flurry.android.FlurryFullscreenTakeoverActivity"};
    }

    @Override
    public void a(Activity activity, final int requestId, int timeOutSec) throws JSONException {
        // Entries are found by requestId; a missing app_key or placement_key throws JSONException
        // before Flurry is initialised.
        String appKey = al.m.get(requestId).k.getString("app_key");
        String placementKey = al.m.get(requestId).k.getString("placement_key");
        FlurryAgent.init(activity, appKey);
        FlurryAgent.onStartSession(activity);
        activityReference = new WeakReference<>(activity);
        interstitial = new FlurryAdInterstitial(activity, placementKey);
        // The listener receives the shared aq, so getInstance must run before the first load.
        interstitial.setListener(new h(instance, requestId, timeOutSec));
        interstitial.setTargeting(com.appodeal.ads.networks.j.a(activity));
        interstitial.fetchAd();
    }

    @Override
    public void a(Activity activity, int requestId) {
        try {
            Activity loadedActivity = activityReference.get();
            // Below API 18 isDestroyed can't be called, so only a garbage-collected activity
            // counts as gone there.
            boolean skipDisplay = (loadedActivity == null) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && loadedActivity.isDestroyed());
            if (!interstitial.isReady() || skipDisplay) {
                an.a(true);
                return;
            }
            interstitial.displayAd();
        } catch (Exception e) {
            // If load never ran, activityReference and interstitial are null, and the resulting
            // exception also ends here in an.a(true).
            Appodeal.a(e);
            an.a(true);
        }
    }

    @Override
    public boolean e() {
        return true;
    }
}

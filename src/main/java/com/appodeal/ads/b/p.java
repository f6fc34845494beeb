/*
 * Adapts Flurry interstitials to the com.appodeal.ads.s contract. getInstance builds one shared
 * com.appodeal.ads.p holding this adapter and the Flurry full-screen activity name. Loading reads
 * keys from the request's config, starts a Flurry session and fetches an ad. Showing displays the
 * ad only when it is ready and the loading activity is still alive, and otherwise calls r.a(true).
 */
package com.appodeal.ads.b;

import android.app.Activity;
import android.os.Build;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.ao;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdInterstitial;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class p extends com.appodeal.ads.s {

    /**
     * Held weakly so this adapter doesn't keep a finished activity alive; show reads it to tell
     * whether the loading activity is gone.
     */
    WeakReference<Activity> activityReference;
    private FlurryAdInterstitial interstitial;
    private static com.appodeal.ads.p instance;

    public static com.appodeal.ads.p getInstance(String apiKey, String[] permissions) {
        if (instance == null) {
            p adapter = ao.a(permissions) ? new p() : null;
            instance = new com.appodeal.ads.p(apiKey, requiredActivities(), adapter);
        }
        return instance;
    }

    /**
     * Passed to the wrapper together with the adapter.
     */
    private static String[] requiredActivities() {
        return new String[]{"com.flurry.android.FlurryFullscreenTakeoverActivity"};
    }

    @Override
    public void a(Activity activity, final int requestId, int timeOutSec) throws JSONException {
        // The config is looked up by requestId, and a missing key throws JSONException out of this
        // method.
        String appKey = com.appodeal.ads.o.p.get(requestId).l.getString("app_key");
        String placementKey = com.appodeal.ads.o.p.get(requestId).l.getString("placement_key");
        FlurryAgent.init(activity, appKey);
        FlurryAgent.onStartSession(activity);
        activityReference = new WeakReference<>(activity);
        interstitial = new FlurryAdInterstitial(activity, placementKey);
        interstitial.setListener(new q(instance, requestId, timeOutSec));
        interstitial.setTargeting(com.appodeal.ads.networks.j.a(activity));
        interstitial.fetchAd();
    }

    @Override
    public void a(Activity activity, int requestId) {
        try {
            Activity loadedActivity = activityReference.get();
            // isDestroyed exists only from API 18, so on older devices only a collected activity
            // counts as gone; the activity passed to show is never checked.
            boolean skipDisplay = (loadedActivity == null) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && loadedActivity.isDestroyed());
            if (!interstitial.isReady() || skipDisplay) {
                com.appodeal.ads.r.a(true);
                return;
            }
            interstitial.displayAd();
        } catch (Exception e) {
            // If load never ran, activityReference and interstitial are null, and the resulting
            // exception also ends here in r.a(true).
            Appodeal.a(e);
            com.appodeal.ads.r.a(true);
        }
    }

    @Override
    public boolean e() {
        return true;
    }
}

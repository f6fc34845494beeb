/*
 * Builds the same settings and permissions as FlurryAdaptersTest but asserts nothing and resets no
 * static instances. Each step clears Appodeal.reports before it runs, so every printed list holds
 * only that step's reports.
 */
package com.appodeal.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the Appodeal SDK's part and no more on one activity, and prints what each step
 * reports. Run: mvn -q test -Dtest=FlurryAdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class FlurryAdsExample {

    @Test
    public void run() throws Exception {
        String[] permissions = FlurryAdaptersTest.PERMISSIONS;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        Activity activity = Robolectric.setupActivity(Activity.class);
        g_2.x = FlurryAdaptersTest.settings("{\"app_key\":\"flurry-key\",\"placement_key\":\"banner-space\"}");
        o.p = FlurryAdaptersTest.settings("{\"app_key\":\"flurry-key\",\"placement_key\":\"interstitial-space\"}");
        al.m = FlurryAdaptersTest.settings("{\"app_key\":\"flurry-key\",\"placement_key\":\"video-space\"}");

        s neverLoaded = com.appodeal.ads.b.p.getInstance("appodeal-key", permissions).adapter;
        // The first step shows an interstitial that was never loaded, so it prints the error and
        // not-shown reports.
        step("an interstitial shown before it loaded", () -> neverLoaded.a(activity, 0));

        h banner = com.appodeal.ads.a.m.getInstance("appodeal-key", permissions);
        System.out.println("banner built, adapter " + banner.adapter.getClass().getName());
        step("banner loaded with index 0, request 1", () -> banner.adapter.a(activity, 0, 1));
        // Showing attaches the banner's container to the activity, and the next print tells
        // whether the container has a parent and how many views it holds.
        step("banner shown", () -> banner.adapter.a(activity, banner, 0, null, false, null));
        ViewGroup container = banner.adapter.c();
        System.out.println("banner container " + container.getClass().getSimpleName() + " on the activity: "
                + (container.getParent() != null) + ", views in it: " + container.getChildCount());
        // Destroying with the banner's own container empties it, so the count printed next is 0,
        // as FlurryAdaptersTest asserts.
        banner.adapter.a(container);
        System.out.println("banner destroyed, views left in its container: " + container.getChildCount());

        s interstitial = com.appodeal.ads.b.p.getInstance("appodeal-key", permissions).adapter;
        step("interstitial loaded", () -> interstitial.a(activity, 0, 30));
        step("interstitial shown", () -> interstitial.a(activity, 0));

        ar video = com.appodeal.ads.e.g.getInstance("appodeal-key", permissions).adapter;
        // Video load and show print loaded, shown, finished and closed in that order.
        step("video loaded", () -> video.a(activity, 0, 30));
        step("video shown", () -> video.a(activity, 0));
    }

    /**
     * Works like Runnable but may throw checked exceptions, since the adapter calls can throw
     * JSONException.
     */
    interface Step {
        void run() throws Exception;
    }

    private static void step(String what, Step step) throws Exception {
        Appodeal.reports.clear();
        step.run();
        System.out.println(what + ": " + Appodeal.reports);
    }
}

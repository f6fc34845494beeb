/*
 * Exercises the banner, interstitial and video Flurry adapters through getInstance and its
 * adapters, checking the ordered lines in Appodeal.reports. Each line holds the ad type, the event
 * and two ids in parentheses. startSdk makes every test start with no network built: it clears the
 * instance fields, FlurryAgent.apiKey and the reports, grants the internet permission and installs
 * one settings entry per ad type. Tests load with a settings index and a request id or time-out,
 * then show.
 */
package com.appodeal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The three Flurry adapters as the Appodeal SDK drives them. */
@RunWith(RobolectricTestRunner.class)
public class FlurryAdaptersTest {

    static final String[] PERMISSIONS = {"android.permission.INTERNET"};

    private Activity activity;

    /** The SDK's part: a network's settings in its list, the permission granted, no network built yet. */
    static List<NetworkSettings> settings(String json) throws JSONException {
        return Collections.singletonList(new NetworkSettings(new JSONObject(json)));
    }

    @Before
    public void startSdk() throws Exception {
        // Each class keeps its network in a static instance field; nulling it by reflection makes
        // getInstance build a new one instead of returning one from an earlier test.
        for (Class<?> adapter : Arrays.asList(com.appodeal.ads.a.m.class, com.appodeal.ads.b.p.class, com.appodeal.ads.e.g.class)) {
            Field network = adapter.getDeclaredField("instance");
            network.setAccessible(true);
            network.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A load that fails on its settings is detected by apiKey staying null, so apiKey must
        // start null.
        FlurryAgent.apiKey = null;
        Appodeal.reports.clear();
        g_2.x = settings("{\"app_key\":\"flurry-key\",\"placement_key\":\"banner-space\"}");
        o.p = settings("{\"app_key\":\"flurry-key\",\"placement_key\":\"interstitial-space\"}");
        al.m = settings("{\"app_key\":\"flurry-key\",\"placement_key\":\"video-space\"}");
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void bannerLoadsShowsAndIsDestroyedForItsOwnViewOnly() throws Exception {
        h network = com.appodeal.ads.a.m.getInstance("appodeal-key", PERMISSIONS);
        // Loading with settings index 0 and request 7 initialises Flurry with the settings'
        // app_key, and the listener then reports with the ids (0, 7).
        network.adapter.a(activity, 0, 7);
        assertEquals("flurry-key", FlurryAgent.apiKey);
        assertEquals(Arrays.asList("banner loaded (0, 7)"), Appodeal.reports);

        // Showing puts a container 50 high on the activity's content view, and a click on the
        // container's child reaches the listener as clicked.
        network.adapter.a(activity, network, 0, null, false, null);
        ViewGroup container = network.adapter.c();
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        assertEquals(50, container.getLayoutParams().height);
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("banner loaded (0, 7)", "banner shown (0, 7)", "banner clicked (0, 7)"), Appodeal.reports);

        // A view other than the banner's container leaves its child in place; only passing the
        // container itself empties it.
        network.adapter.a(new FrameLayout(activity));
        assertEquals(1, container.getChildCount());
        network.adapter.a(container);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerFailsWithoutItsKeys() throws Exception {
        h network = com.appodeal.ads.a.m.getInstance("appodeal-key", PERMISSIONS);
        // An empty placement_key is reported as a failed load, not thrown.
        g_2.x = settings("{\"app_key\":\"flurry-key\",\"placement_key\":\"\"}");
        network.adapter.a(activity, 0, 8);
        assertEquals(Arrays.asList("banner failed to load: empty ad space (0, 8)"), Appodeal.reports);

        FlurryAgent.apiKey = null;
        // A missing app_key throws JSONException out of the load before Flurry is initialised, and
        // no report is added.
        g_2.x = settings("{\"placement_key\":\"banner-space\"}");
        assertThrows(JSONException.class, () -> network.adapter.a(activity, 0, 9));
        assertNull(FlurryAgent.apiKey);
        assertEquals(1, Appodeal.reports.size());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        // Shown and closed are both expected after the loaded report by the time the show call
        // returns.
        s adapter = com.appodeal.ads.b.p.getInstance("appodeal-key", PERMISSIONS).adapter;
        adapter.a(activity, 0, 30);
        adapter.a(activity, 0);
        assertEquals(Arrays.asList("interstitial loaded (0, 30)", "interstitial shown (0, 30)", "interstitial closed (0, 30)"), Appodeal.reports);
    }

    @Test
    public void videoLoadsShowsAndFinishes() throws Exception {
        ar adapter = com.appodeal.ads.e.g.getInstance("appodeal-key", PERMISSIONS).adapter;
        adapter.a(activity, 0, 30);
        adapter.a(activity, 0);
        // Video reports finished between shown and closed.
        assertEquals(Arrays.asList("video loaded (0, 30)", "video shown (0, 30)", "video finished (0, 30)", "video closed (0, 30)"), Appodeal.reports);
    }

    @Test
    public void interstitialIsNotShownUnlessReadyOnALiveActivity() throws Exception {
        s adapter = com.appodeal.ads.b.p.getInstance("appodeal-key", PERMISSIONS).adapter;
        // A show before any load throws inside the adapter; the NullPointerException reaches
        // Appodeal.a as an error line, and a not-shown report follows.
        adapter.a(activity, 0);
        assertTrue(Appodeal.reports.get(0).startsWith("error java.lang.NullPointerException"));
        assertEquals("interstitial not shown (true)", Appodeal.reports.get(1));

        // A load that fails leaves nothing to show, so the next show reports not shown.
        o.p = settings("{\"app_key\":\"flurry-key\",\"placement_key\":\"\"}");
        adapter.a(activity, 0, 30);
        adapter.a(activity, 0);
        assertEquals(Arrays.asList("interstitial failed to load: empty ad space (0, 30)", "interstitial not shown (true)"), Appodeal.reports.subList(2, 4));

        // An ad loaded on an activity that is destroyed before the show is not shown, even though
        // the show names a live activity.
        ActivityController<Activity> closing = Robolectric.buildActivity(Activity.class).setup();
        o.p = settings("{\"app_key\":\"flurry-key\",\"placement_key\":\"interstitial-space\"}");
        adapter.a(closing.get(), 0, 30);
        closing.destroy();
        adapter.a(activity, 0);
        assertEquals(Arrays.asList("interstitial loaded (0, 30)", "interstitial not shown (true)"), Appodeal.reports.subList(4, 6));
    }

    @Test
    public void videoIsNotShownUnlessReadyOnALiveActivity() throws Exception {
        ar adapter = com.appodeal.ads.e.g.getInstance("appodeal-key", PERMISSIONS).adapter;
        // A show before the load is refused, and a loaded video then plays through once. A second
        // show without reloading is refused, and a video loaded on a destroyed activity is refused
        // at show time. subList skips the line reported before the first not-shown.
        adapter.a(activity, 0);
        adapter.a(activity, 0, 30);
        adapter.a(activity, 0);
        adapter.a(activity, 0);
        ActivityController<Activity> closing = Robolectric.buildActivity(Activity.class).setup();
        adapter.a(closing.get(), 0, 30);
        closing.destroy();
        adapter.a(activity, 0);
        assertEquals(Arrays.asList("video not shown (true)",
                "video loaded (0, 30)", "video shown (0, 30)", "video finished (0, 30)", "video closed (0, 30)", "video not shown (true)",
                "video loaded (0, 30)", "video not shown (true)"), Appodeal.reports.subList(1, 9));
    }

    @Test
    public void eachNetworkIsBuiltOnceAndOnlyWithItsPermissions() {
        h banner = com.appodeal.ads.a.m.getInstance("appodeal-key", PERMISSIONS);
        // A second getInstance with another key and no permissions returns the first object, so
        // later arguments have no effect once it is built.
        assertSame(banner, com.appodeal.ads.a.m.getInstance("other-key", new String[0]));

        String[] denied = {"android.permission.CAMERA"};
        // Without INTERNET in the passed permissions, no adapter is created for interstitial or
        // video.
        assertNull(com.appodeal.ads.b.p.getInstance("appodeal-key", denied).adapter);
        assertNull(com.appodeal.ads.e.g.getInstance("appodeal-key", denied).adapter);
        assertEquals("com.flurry.android.FlurryFullscreenTakeoverActivity", com.appodeal.ads.e.g.getInstance("appodeal-key", PERMISSIONS).activities[0]);
    }
}

// Stand-in for the Appodeal SDK's interstitial network (com.appodeal.ads.p): the key, the ad's
// activities and the adapter.
package com.appodeal.ads;

public class p extends AdNetwork {
    public final String[] activities;
    public final s adapter;

    public p(String apiKey, String[] activities, s adapter) {
        super("interstitial", apiKey);
        this.activities = activities;
        this.adapter = adapter;
    }
}

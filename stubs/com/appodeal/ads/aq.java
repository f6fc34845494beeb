// Stand-in for the Appodeal SDK's video network (com.appodeal.ads.aq): the key, the ad's activities
// and the adapter.
package com.appodeal.ads;

public class aq extends AdNetwork {
    public final String[] activities;
    public final ar adapter;

    public aq(String apiKey, String[] activities, ar adapter) {
        super("video", apiKey);
        this.activities = activities;
        this.adapter = adapter;
    }
}

// Part of the Appodeal SDK stand-in: one network's settings in the SDK's lists (g_2.x, o.p, al.m),
// held as k and as l, the names the adapters read them by.
package com.appodeal.ads;

import org.json.JSONObject;

public class NetworkSettings {
    public final JSONObject k;
    public final JSONObject l;

    public NetworkSettings(JSONObject settings) {
        k = settings;
        l = settings;
    }
}

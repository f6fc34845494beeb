// Part of the Appodeal SDK stand-in: what the SDK keeps of one ad network, and the reports that the
// network's listeners make to it.
package com.appodeal.ads;

public class AdNetwork {
    private final String type;
    public final String apiKey;

    AdNetwork(String type, String apiKey) {
        this.type = type;
        this.apiKey = apiKey;
    }

    /** Records an event of this network's ad with the two ids its listener was given. */
    public void report(String event, int id, int other) {
        Appodeal.report(type + " " + event + " (" + id + ", " + other + ")");
    }
}

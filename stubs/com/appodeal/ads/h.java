// Stand-in for the Appodeal SDK's banner network (com.appodeal.ads.h): the key and the adapter.
package com.appodeal.ads;

public class h extends AdNetwork {
    public final k adapter;

    public h(String apiKey, k adapter) {
        super("banner", apiKey);
        this.adapter = adapter;
    }
}

// Stand-in for the Appodeal SDK's video show result (com.appodeal.ads.an).
package com.appodeal.ads;

public class an {
    /** The video ended without being shown. */
    public static void a(boolean failed) {
        Appodeal.report("video not shown (" + failed + ")");
    }
}

// Stand-in for the Appodeal SDK's interstitial show result (com.appodeal.ads.r).
package com.appodeal.ads;

public class r {
    /** The interstitial ended without being shown. */
    public static void a(boolean failed) {
        Appodeal.report("interstitial not shown (" + failed + ")");
    }
}

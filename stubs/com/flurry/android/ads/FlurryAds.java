// Part of the Flurry SDK stand-in: why a fetch fails, shared by its banner and full-screen ad.
package com.flurry.android.ads;

import com.flurry.android.FlurryAgent;

final class FlurryAds {
    private FlurryAds() {
    }

    /** Null when an ad can be fetched for the ad space, else the error. */
    static String fetchError(String adSpace) {
        if (FlurryAgent.apiKey == null || FlurryAgent.apiKey.isEmpty()) {
            return "agent has no key";
        }
        if (adSpace == null || adSpace.isEmpty()) {
            return "empty ad space";
        }
        return null;
    }
}

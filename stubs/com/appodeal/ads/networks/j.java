// Stand-in for the Appodeal SDK's Flurry targeting (com.appodeal.ads.networks.j): it sets no targets.
package com.appodeal.ads.networks;

import android.app.Activity;

import com.flurry.android.ads.FlurryAdTargeting;

public class j {
    public static FlurryAdTargeting a(Activity activity) {
        return new FlurryAdTargeting();
    }
}

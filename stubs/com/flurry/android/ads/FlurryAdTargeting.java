// Stand-in for the Flurry SDK's ad targeting (com.flurry.android.ads.FlurryAdTargeting): it targets nothing.
package com.flurry.android.ads;

public class FlurryAdTargeting {
}

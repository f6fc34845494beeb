// Stand-in for the Appodeal SDK's interstitial adapter base (com.appodeal.ads.s).
package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;

public abstract class s {
    public abstract void a(Activity activity, int requestId, int timeOutSec) throws JSONException;

    public abstract void a(Activity activity, int requestId);

    public abstract boolean e();
}

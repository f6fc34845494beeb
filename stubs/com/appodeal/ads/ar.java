// Stand-in for the Appodeal SDK's video adapter base (com.appodeal.ads.ar).
package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;

public abstract class ar {
    public abstract void a(Activity activity, int requestId, int timeOutSec) throws JSONException;

    public abstract void a(Activity activity, int requestId);

    public abstract boolean e();
}

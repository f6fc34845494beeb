// Stand-in for the Appodeal SDK's banner adapter base (com.appodeal.ads.k): the SDK's show puts the
// adapter's view on the activity, b_3 dp high.
package com.appodeal.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;

public abstract class k {
    /** The banner's height in dp. */
    protected int b_3;

    public abstract void a(Activity activity, int index, int requestId) throws JSONException;

    public void a(Activity activity, h requestResult, int i, g_2.b callback, boolean check, g_2.b viewCallback) {
        int height = Math.round(b_3 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(c(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    protected abstract void a(View bannerView);

    public abstract ViewGroup c();

    public abstract boolean g();
}

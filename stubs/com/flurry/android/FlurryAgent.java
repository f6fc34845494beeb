// Stand-in for the Flurry SDK's agent (com.flurry.android.FlurryAgent): it keeps the key it was
// started with, which the ad stand-ins beside it need before they fetch.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    public static String apiKey;

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        FlurryAgent.apiKey = apiKey;
    }

    public static void onStartSession(Context context) {
        Log.d("Flurry", "session started for " + context.getClass().getSimpleName() + " with key " + apiKey);
    }
}

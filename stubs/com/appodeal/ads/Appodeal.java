// Stand-in for the Appodeal SDK's front (com.appodeal.ads.Appodeal): no ad mediation; it records,
// in order, what the ad networks' adapters and listeners report to the SDK.
package com.appodeal.ads;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final List<String> reports = new ArrayList<String>();

    static void report(String line) {
        Log.d("Appodeal", line);
        reports.add(line);
    }

    /** The SDK's error report. */
    public static void a(Throwable error) {
        report("error " + error);
    }
}

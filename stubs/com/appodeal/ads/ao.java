// Stand-in for the Appodeal SDK's permission check (com.appodeal.ads.ao).
package com.appodeal.ads;

import android.app.ActivityThread;
import android.content.pm.PackageManager;

public class ao {
    /** Whether the app holds every permission that a network needs, so that it may be built. */
    public static boolean a(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityThread.currentApplication().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

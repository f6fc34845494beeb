// Stand-in for the Appodeal SDK's interstitial state (com.appodeal.ads.o): the networks' settings.
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.List;

public class o {
    public static List<NetworkSettings> p = new ArrayList<NetworkSettings>();
}

// Stand-in for the Appodeal SDK's video state (com.appodeal.ads.al): the networks' settings.
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.List;

public class al {
    public static List<NetworkSettings> m = new ArrayList<NetworkSettings>();
}

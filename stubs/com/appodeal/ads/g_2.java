// Stand-in for the Appodeal SDK's banner state (com.appodeal.ads.g_2): the banner networks'
// settings, and the show callback's type.
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    public static List<NetworkSettings> x = new ArrayList<NetworkSettings>();

    public interface b {
    }
}

// Stand-in for the Audience Network SDK: not the network's code, only what this app calls.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {

    /**
     * Only logs the package name, while the SDK starts its ad network here.
     */
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize " + context.getPackageName());
    }
}

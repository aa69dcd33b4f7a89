// Stand-in for the Audience Network SDK: not the network's code, only what this app calls.
package com.facebook.ads;

public class RewardedVideoAd implements Ad {

    /**
     * Empty here, while the SDK's destroy releases the ad.
     */
    public void destroy() {
    }
}

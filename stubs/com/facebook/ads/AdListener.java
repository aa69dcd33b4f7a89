// Stand-in for the Audience Network SDK: not the network's code, only what this app calls.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

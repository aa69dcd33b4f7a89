// Stand-in for the Audience Network SDK: not the network's code, only what this app calls.
// It loads at once and shows nothing: show() reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Both arguments are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * A loaded ad is shown once.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        // All three callbacks arrive in one main-loop turn, so dismissal follows display at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        loaded = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

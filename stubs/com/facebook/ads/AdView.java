// Stand-in for the Audience Network SDK: not the network's code, only what this app calls.
// A plain grey bar of the banner's height; a tap on it reports a click.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int heightPx;
    private AdListener listener;

    /**
     * The placementId is ignored; only the size is used, converted from dp to pixels with the
     * screen density.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        heightPx = (int) (adSize.getHeightDp() * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.GRAY);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(heightPx, heightMeasureSpec));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reports loaded and then impression on a later main-loop turn without any request, so
        // onError never fires here, unlike the SDK.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdLoaded(AdView.this);
                listener.onLoggingImpression(AdView.this);
            }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClicked(AdView.this);
            }
        });
        return handled;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

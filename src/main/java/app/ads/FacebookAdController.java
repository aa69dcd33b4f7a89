/*
 * Wraps the Audience Network SDK for one screen. It is built either as a banner instance
 * (container, divider view, BannerConfig) or as an interstitial instance (InterstitialConfig); the
 * other config stays null, so each instance serves only its kind. Banner loading shows the
 * container and adds an AdView. Interstitials are loaded ahead of time and shown on navigation,
 * with the target intent held in pendingIntent until the ad closes. Ad clicks update the
 * preference counters that BannerController and InterstitialController read on their next
 * construction.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;

import nobel.hindikahaniya.R;

public class FacebookAdController {

    private InterstitialAd interstitialAd;
    private Activity activity;
    /**
     * Navigation target held across the ad display. It is launched either at once when no ad is
     * ready or from onInterstitialDismissed.
     */
    private Intent pendingIntent = null;
    private FrameLayout adContainer;
    private AdView adView;
    private RewardedVideoAd rewardedVideoAd;

    BannerConfig bannerConfig;
    InterstitialConfig interstitialConfig;

    private View dividerView;

    private String testDeviceId = "YOUR_TEST_DEVICE_HASH";

    //BannerAds
    FacebookAdController(Activity activity, FrameLayout frameLayout, View view, BannerConfig bannerConfig) {
        this.activity = activity;
        this.adContainer = frameLayout;
        this.dividerView = view;
        this.bannerConfig = bannerConfig;
        AudienceNetworkAds.initialize(activity);
    }

    //Interstitial Ads
    FacebookAdController(Activity activity, InterstitialConfig interstitialConfig) {
        this.activity = activity;
        this.interstitialConfig = interstitialConfig;
        AudienceNetworkAds.initialize(activity);
    }

    /**
     * Converts dp by screen density and truncates; for example, 50 dp at density 2.0 gives 100 px.
     */
    private static int dpToPx(Activity context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private long minutesFromNow(long minutes) {
        return System.currentTimeMillis() + (minutes * 60 * 1000);
    }


    private static void writePref(Context context, String key, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Any exception, such as a missing connectivity service, is treated as offline.
     */
    private boolean isNetworkAvailable(Activity context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static long readPref(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    private void showBannerContainer() {
        adContainer.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dpToPx(activity, bannerConfig.heightDp) // height in pixels
        );

        // Places the divider directly above the ad bar with height heightDp, which requires its
        // parent to be a RelativeLayout.
        rlp.addRule(RelativeLayout.ABOVE, R.id.fl_adsbar);

        dividerView.setLayoutParams(rlp);
    }

    /**
     * Finishing after the start removes the current activity from the back stack.
     */
    private void launchPendingIntent() {
        if (pendingIntent != null) {
            activity.startActivity(pendingIntent);
            activity.finish();
        }
    }

    /**
     * Counts banner clicks toward clickLimit; on reaching it, starts a cooldown of clickMinutes
     * and resets the count. With limit 3 and 10 minutes, the third click stores a deadline ten
     * minutes ahead and a count of 0. BannerController then hides the banner until that deadline
     * passes.
     */
    private void onBannerClicked() {

        Log.e("onFacebookBannerClick","call");

        // Only the click trigger with a positive limit counts clicks.
        if (!bannerConfig.trigger.equals("click")) return;
        if (bannerConfig.clickLimit == 0) return;

        long currentCount = readPref(activity, bannerConfig.clickCountKey, 0);
        if (currentCount < bannerConfig.clickLimit) {
            currentCount = currentCount + 1;
            Log.e("onFacebookBannerClick"," = "+currentCount);
            writePref(activity, bannerConfig.clickCountKey, currentCount);

            if (currentCount == bannerConfig.clickLimit) {
                writePref(activity, bannerConfig.clickEndKey, minutesFromNow(bannerConfig.clickMinutes));
                writePref(activity, bannerConfig.clickCountKey, 0);
            }
        }
    }

    /**
     * Same counting as onBannerClicked but on the interstitial keys, which
     * InterstitialController.shouldShowOnClick reads back.
     */
    private void onInterstitialClicked() {

        if (!interstitialConfig.trigger.equals("click")) return;
        if (interstitialConfig.clickLimit == 0) return;

        long currentCount = readPref(activity, interstitialConfig.clickCountKey, 0);
        if (currentCount < interstitialConfig.clickLimit) {
            currentCount = currentCount + 1;

            writePref(activity, interstitialConfig.clickCountKey, currentCount);

            if (currentCount == interstitialConfig.clickLimit) {
                writePref(activity, interstitialConfig.clickEndKey, minutesFromNow(interstitialConfig.clickMinutes));
                writePref(activity, interstitialConfig.clickCountKey, 0);
            }
        }
    }


    //Banner Ads Management---------------------------------------------------------------

    void loadBanner() {
        // When offline, no request is made and the container is left as it was.
        if (isNetworkAvailable(activity)) {
            // The container becomes visible before the request is sent; of the listener callbacks
            // below, only a click changes any state.
            showBannerContainer();
            AdSettings.addTestDevice(testDeviceId);
            adView = new AdView(activity, bannerConfig.placementId, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    onBannerClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            adView.loadAd();
        }
    }

    //Interstitial Ads Management-------------------------------------------------------------

    void showInterstitial(Intent intent, ProgressBar progressBar) {

        // Stored first so that both paths below navigate to the same intent.
        pendingIntent = intent;

        // Covers an ad not loaded yet (the load runs 30 seconds after scheduleAd), a load skipped
        // while offline and a failed load; each of these navigates immediately.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            launchPendingIntent();
            return;
        }
        // The progress bar stays up for 2000 ms before the ad is shown, and navigation then waits
        // for the dismissal callback.
        progressBar.setVisibility(View.VISIBLE);
        // This Handler uses the calling thread's Looper, so the method must run on a thread that
        // has one, such as the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        interstitialAd.show();
                    }
                });
            }
        }, 2000);
    }

    void loadInterstitial() {

        if (isNetworkAvailable(activity)) {
            AdSettings.addTestDevice(testDeviceId);
            // Each call replaces the previous ad object. Errors are only logged, so a failed load
            // leaves isAdLoaded false and showInterstitial navigates without an ad.
            interstitialAd = new InterstitialAd(activity, interstitialConfig.placementId);
            interstitialAd.loadAd();

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    launchPendingIntent();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("interstitial", "adError " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("interstitial", "onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    onInterstitialClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("interstitial", "onLoggingImpression");
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("interstitial", "onInterstitialDisplayed");
                }
            });
        }
    }

    void destroyAds() {
        // The null checks matter because a banner instance never creates an interstitial and vice
        // versa.
        if (adView != null) adView.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        if (rewardedVideoAd != null) rewardedVideoAd.destroy();
    }
}

/*
 * Starts and routes one screen's ads. The constructor splits an AdConfig into banner and
 * interstitial parts, then builds and starts the matching controllers at once. The screen then
 * forwards lifecycle calls here and navigates through navigateOnBack or navigateOnClick. Those
 * methods either hand the intent to the interstitial controller or start the intent and finish the
 * activity. The static fields are shared with ScreenAdManager and every screen.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

public class AdManager {

    private Activity activity;
    private BannerController bannerController;
    private InterstitialController interstitialController;

    private BannerConfig bannerConfig;
    private InterstitialConfig interstitialConfig;


    /**
     * Global switch. When it is false, no controllers exist and navigation goes straight to the
     * intent.
     */
    public static boolean enabled;
    public static AdConfig splashConfig;
    public static AdConfig clickConfig;
    public static AdConfig listConfig;
    public static AdConfig detailConfig;
    public static AdConfig backConfig;
    public static AdConfig exitConfig;


    public AdManager(Activity context, AdConfig config) {

        this.activity = context;
        this.bannerConfig = config.banner;
        this.interstitialConfig = config.interstitial;

        // Controllers are only made here, so enabled must already be set when a screen builds its
        // manager.
        initAds();
    }


    private void initAds() {
        if (enabled) {
            if (bannerConfig.enabled) {
                bannerController = new BannerController(activity, bannerConfig);
                showBanner();
            }
            // type and navigationTrigger must be non-null, because equals is called on them.
            if (interstitialConfig.enabled && interstitialConfig.type.equals("inter")) {
                interstitialController = new InterstitialController(activity, interstitialConfig);
                showInterstitial();
            }
        }
    }


    public void showBanner() {
        // Relies on initAds having built bannerController, which needs enabled to be true at
        // construction.
        if (bannerConfig.enabled) {
            // BannerController.show logs the request when it makes one.
            bannerController.show();
        }
    }

    public void showInterstitial() {
        if (interstitialConfig.enabled) {
            interstitialController.scheduleAd();
        }
    }


    public void navigateOnBack(Intent intent, ProgressBar progressBar) {

        // navigationTrigger picks the moment an ad may interrupt navigation; the separate trigger
        // field decides whether ads show at all.
        if (enabled && interstitialConfig.enabled && interstitialConfig.navigationTrigger.equals("back")) {

            switch (interstitialConfig.type) {

                case "inter":
                    // showAd starts the intent itself, either now or after the ad closes, so
                    // returning here avoids a second start.
                    interstitialController.showAd(intent, progressBar);
                    return;

            }
        }
        activity.startActivity(intent);
        activity.finish();
    }


    public void navigateOnClick(Intent intent, ProgressBar progressBar) {

        if (enabled && interstitialConfig.enabled && interstitialConfig.navigationTrigger.equals("click")) {

            switch (interstitialConfig.type) {

                case "inter":
                    interstitialController.showAd(intent, progressBar);
                    return;

            }
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public void resumeAds() {
        if (enabled) {
            if (bannerConfig.enabled) bannerController.onResume();
            if (interstitialConfig.enabled && interstitialConfig.type.equals("inter")) {
                interstitialController.onResume();
            }
        }
    }

    public void pauseAds() {
        if (enabled) {
            if (bannerConfig.enabled) bannerController.onPause();
            if (interstitialConfig.enabled && interstitialConfig.type.equals("inter")) {
                interstitialController.onPause();
            }
        }
    }

    public void destroyAds() {
        if (enabled) {
            if (bannerConfig.enabled) bannerController.destroy();
            if (interstitialConfig.enabled && interstitialConfig.type.equals("inter")) {
                interstitialController.destroy();
            }
        }
    }

}

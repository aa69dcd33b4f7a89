/*
 * Works like AdManager, but the constructor only stores the banner and interstitial configs. The
 * screen builds each controller later by calling loadBanner or loadInterstitial, both gated by the
 * static AdManager.enabled. Until loadInterstitial has made a controller, navigateOnBack navigates
 * directly and the lifecycle methods skip the interstitial.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

public class ScreenAdManager {

    private Activity activity;
    private BannerController bannerController;
    private InterstitialController interstitialController;

    private BannerConfig bannerConfig;
    private InterstitialConfig interstitialConfig;


    public ScreenAdManager(Activity activity, AdConfig config) {

        this.activity = activity;
        this.bannerConfig = config.banner;
        this.interstitialConfig = config.interstitial;

    }


    /**
     * Each call builds a new BannerController, which reruns its show rules and updates their
     * stored counters.
     */
    public void loadBanner() {
        if (AdManager.enabled && bannerConfig.enabled) {
            bannerController = new BannerController(activity, bannerConfig);
            showBanner();
        }
    }

    public void navigateOnBack(Intent intent, ProgressBar progressBar) {

        // The null check covers a screen that never called loadInterstitial or had it skipped.
        if (AdManager.enabled && interstitialConfig.enabled &&
                interstitialConfig.navigationTrigger.equals("back") && interstitialController != null) {

            switch (interstitialConfig.type) {
                case "inter":
                    // showAd navigates by itself, so returning here avoids a second start.
                    interstitialController.showAd(intent, progressBar);
                    return;
            }
        }
        activity.startActivity(intent);
        activity.finish();

    }

    public void loadInterstitial() {
        if (AdManager.enabled && interstitialConfig.enabled) {
            if (interstitialConfig.type.equals("inter")) {
                // Construction is followed by scheduling, through showInterstitial, an ad load 30
                // seconds ahead.
                interstitialController = new InterstitialController(activity, interstitialConfig);
                showInterstitial();
            }
        }
    }


    public void showBanner() {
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

    public void resumeAds() {
        if (AdManager.enabled) {
            // bannerController has no null check, so when the banner is enabled, loadBanner must
            // have run before these lifecycle calls.
            if (bannerConfig.enabled) bannerController.onResume();
            if (interstitialConfig.enabled && interstitialConfig.type.equals("inter")) {
                if (interstitialController != null) interstitialController.onResume();
            }
        }
    }

    public void pauseAds() {
        if (AdManager.enabled) {
            if (bannerConfig.enabled) bannerController.onPause();
            if (interstitialConfig.enabled && interstitialConfig.type.equals("inter")) {
                if (interstitialController != null) interstitialController.onPause();
            }
        }
    }

    public void destroyAds() {
        if (AdManager.enabled) {
            if (bannerConfig.enabled) bannerController.destroy();
            if (interstitialConfig.enabled && interstitialConfig.type.equals("inter")) {
                if (interstitialController != null) interstitialController.destroy();
            }
        }
    }
}

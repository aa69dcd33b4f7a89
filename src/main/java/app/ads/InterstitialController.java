/*
 * Decides once, at construction, whether a screen may show an interstitial, using the same
 * preference-backed rules as BannerController: always, every Nth load, alternating time windows,
 * or a cooldown after counted ad clicks. When allowed, scheduleAd has FacebookAdController load an
 * ad 30 seconds later. showAd then hands navigation to it so the ad plays before the next screen;
 * otherwise showAd starts the intent directly. destroy cancels a load that has not run yet.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ProgressBar;

public class InterstitialController {

    private Activity activity;
    private InterstitialConfig config;

    private FacebookAdController facebookAd;

    private boolean enabled;
    /**
     * Kept so destroy can remove the pending load from the same handler.
     */
    Runnable delayedTask;
    Handler handler;


    public InterstitialController(Activity activity, InterstitialConfig config) {
        this.activity = activity;
        this.config = config;

        initFirstRun();
        enabled = shouldShow();
        initFacebook();
    }

    /**
     * Same arithmetic as BannerController; for example, 2 minutes gives now plus 120000 ms. The
     * three values are logged under the screen name.
     */
    private long endTimeFromMinutes(long timeLap) {
        long currentTime = System.currentTimeMillis();
        long endTime = (timeLap * 60 * 1000) + currentTime;
        Log.e(config.screenName, "currentTime = " + currentTime);
        Log.e(config.screenName, "timeLap = " + timeLap);
        Log.e(config.screenName, "endTime = " + endTime);
        return endTime;
    }

    private long readTimestampOf(String key) {
        return readPref(activity, key, 0);
    }

    private static void writePref(Context context, String key, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static long readPref(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    private void initFacebook() {
        switch (config.network) {
            // Unlike the banner controller, this creates the FacebookAdController whatever enabled
            // is.
            case "facebook":
                facebookAd = new FacebookAdController(activity, config);
                break;
        }
    }

    /**
     * Seeds the show window on first use when timeMinutes is positive, so shouldShowOnTime has a
     * deadline to compare against.
     */
    private void initFirstRun() {

        long timeEnd = readPref(activity, config.timeEndKey, 0);
        long clickEnd = readPref(activity, config.clickEndKey, 0);

        if (timeEnd == 0 && clickEnd == 0) {
            if (config.timeMinutes > 0) {
                writePref(activity, config.timeEndKey, endTimeFromMinutes(config.timeMinutes));
                writePref(activity, config.clickEndKey, 0);
            }
        }
    }

    private boolean shouldShow() {
        if (!config.enabled) {
            return false;
        }
        // A null trigger throws from equals; an unknown trigger blocks the ad.
        if (config.trigger.equals("non")) {
            return true;
        }
        if (config.trigger.equals("load")) {
            return shouldShowOnLoad();
        }
        if (config.trigger.equals("time")) {
            return shouldShowOnTime();
        }
        if (config.trigger.equals("click")) {
            return shouldShowOnClick();
        }

        return false;
    }

    private boolean shouldShowOnClick() {
        if (config.clickLimit == 0) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long clickEnd = readTimestampOf(config.clickEndKey);

        // saved end time has not passed yet
        if (clickEnd >= currentTime) {
            // Inside the cooldown set by onInterstitialClicked, the ad is blocked and the count
            // restarts for the next round.
            writePref(activity, config.clickCountKey, 0);
            return false;
        } else {
            // Past the deadline, including a stored zero, the click count decides. With limit 3,
            // the ad keeps showing until onInterstitialClicked counts the third click.
            long count = readPref(activity, config.clickCountKey, 0);
            if (count < config.clickLimit) {
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean shouldShowOnLoad() {
        if (config.loadLimit == 0) {
            return true;
        }
        // The count defaults to 1. With loadLimit 2, the first construction stores 2 and hides;
        // the second resets it to 1 and shows.
        long count = readPref(activity, config.loadCountKey, 1);
        if (count < config.loadLimit) {
            writePref(activity, config.loadCountKey, count + 1);
            return false;
        } else {
            writePref(activity, config.loadCountKey, 1);
            return true;
        }
    }

    /**
     * Same alternation as BannerController, a show window of timeMinutes then a hide window of
     * clickMinutes. The difference is that when both timestamps are set, this returns false.
     */
    private boolean shouldShowOnTime() {

        if (config.timeMinutes == 0 || config.clickMinutes == 0) {
            writePref(activity, config.timeEndKey, 0);
            writePref(activity, config.clickEndKey, 0);
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long timeEnd = readTimestampOf(config.timeEndKey);
        long clickEnd = readTimestampOf(config.clickEndKey);

        if (clickEnd == 0) { // click end key is zero

            if (timeEnd < currentTime) { // current time is greater than saved end time
                writePref(activity, config.clickEndKey, endTimeFromMinutes(config.clickMinutes));
                writePref(activity, config.timeEndKey, 0);
                return false;
            }

        } else {

            if (timeEnd == 0) {
                if (clickEnd < currentTime) { // current time is greater than saved end time
                    writePref(activity, config.timeEndKey, endTimeFromMinutes(config.timeMinutes));
                } else {
                    writePref(activity, config.timeEndKey, 0);
                    return false;
                }
            } else {
                return false;
            }
        }

        writePref(activity, config.clickEndKey, 0);
        return true;
    }

    public void scheduleAd() {
        if (enabled) {

            delayedTask = new Runnable() {
                @Override
                public void run() {
                    switch (config.network) {
                        case "facebook":
                            facebookAd.loadInterstitial();
                            break;

                    }
                }
            };

            // The Handler posts on the calling thread's Looper. Because of the 30000 ms delay,
            // navigation in the first 30 seconds finds no loaded ad and goes straight through.
            handler = new Handler();
            handler.postDelayed(delayedTask, 30000);
        }
    }

    /**
     * When disabled, or enabled with a network other than "facebook", navigation happens here.
     */
    public void showAd(Intent intent, ProgressBar progressBar) {

        if (enabled) {

            switch (config.network) {
                case "facebook":
                    // showInterstitial starts the intent itself, either now or after the ad
                    // closes.
                    facebookAd.showInterstitial(intent, progressBar);
                    break;
                default:
                    activity.startActivity(intent);
                    activity.finish();
            }
        } else {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public void onResume() {
        if (enabled) {
            switch (config.network) {
                case "facebook":
                    break;

            }
        }
    }

    public void onPause() {
        if (enabled) {
            switch (config.network) {

                case "facebook":
                    break;
            }
        }
    }

    public void destroy() {
        if (enabled) {

            switch (config.network) {

                case "facebook":
                    facebookAd.destroyAds();
                    break;
            }
            // Removing the task stops a load from running after the screen is destroyed.
            if (handler != null && delayedTask != null) {
                handler.removeCallbacks(delayedTask);
            }
        }
    }

}

/*
 * Decides once, at construction, whether a screen's banner may show. It uses long values kept in
 * the default SharedPreferences under keys from BannerConfig. The trigger picks the rule: always,
 * every Nth load, alternating show and hide windows, or a cooldown after ad clicks counted by
 * FacebookAdController. The result in enabled gates creation of the FacebookAdController and every
 * later show and destroy call.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import nobel.hindikahaniya.R;

public class BannerController {

    private Activity activity;
    private BannerConfig config;
    private FirebaseAnalytics analytics;

    private FacebookAdController facebookBanner;
    private FrameLayout adBar;
    private LinearLayout dividerView;

    private boolean enabled;


    public BannerController(Activity activity, BannerConfig config) {
        this.activity = activity;
        this.config = config;
        this.analytics = FirebaseAnalytics.getInstance(activity);

        initFirstRun();
        enabled = shouldShow();
        setupFacebook();
    }

    /**
     * Turns minutes into a wall-clock deadline in milliseconds; for example, 5 minutes gives now
     * plus 300000.
     */
    private long endTimeFromMinutes(long timeLap) {
        return System.currentTimeMillis() + (timeLap * 60 * 1000);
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

    private void findViews() {
        adBar = activity.findViewById(R.id.fl_adsbar);
        dividerView = activity.findViewById(R.id.ll_divider_bottom);
    }

    /**
     * Seeds the time window when neither timestamp is stored yet. With timeMinutes 5, the show
     * window ends five minutes from now. It runs before shouldShow so the time rule finds a
     * deadline.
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
        // A null trigger makes equals throw; an unrecognized value disables the banner.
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
        // A stored zero also counts as passed, so with no cooldown set, the stored click count
        // decides.
        if (clickEnd < currentTime) { // current time is greater than saved end time
            writePref(activity, config.clickEndKey, 0);
            long count = readPref(activity, config.clickCountKey, 0);

            if (count < config.clickLimit) {
                return true;
            } else {
                return false;
            }
        } else {
            // Still cooling down, so the click count restarts and the next round begins from zero.
            writePref(activity, config.clickCountKey, 0);
            return false;
        }
    }

    /**
     * Shows on every loadLimit-th construction. With loadLimit 3, the stored count goes from 1 to
     * 2 (hide), then 2 to 3 (hide), then 3 back to 1 (show).
     */
    private boolean shouldShowOnLoad() {
        if (config.loadLimit == 0) {
            return true;
        }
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
     * Alternates a show window of timeMinutes with a hide window of clickMinutes, checked only
     * when a controller is built. Take 5 and 2 minutes, seeded at t=0. At t=3 the show deadline is
     * still ahead, so the banner shows. At t=6 it has passed, so a hide deadline of t=8 is stored
     * and the banner hides. At t=9 that has passed, so a new show deadline of t=14 is stored and
     * the banner shows.
     */
    private boolean shouldShowOnTime() {

        // A zero for either length turns the rule off: both timestamps are cleared and the banner
        // always shows.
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
                return true;
            }
        }

        writePref(activity, config.clickEndKey, 0);
        return true;
    }

    private void setupFacebook() {
        // Views are looked up even when disabled; only an enabled "facebook" config gets a
        // FacebookAdController.
        findViews();
        if (enabled) {
            switch (config.network) {
                case "facebook":
                    facebookBanner = new FacebookAdController(activity, adBar, dividerView, config);
                    break;
            }
        }
    }

    public void show() {
        if (enabled) {
            // Logged for any network once enabled, before the network switch runs.
            AnalyticsLogger.logBannerRequest(analytics, config.screenName);
            switch (config.network) {

                case "facebook":
                    facebookBanner.loadBanner();
                    break;
            }
        }
    }

    /**
     * Like onPause, the facebook case takes no action, so this call has no effect for any network.
     */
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
                    facebookBanner.destroyAds();
                    break;
            }
        }
    }
}

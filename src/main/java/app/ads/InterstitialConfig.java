/*
 * Holds one interstitial's settings as plain public fields with no checks. Its counts, limits and
 * minutes work as in BannerConfig.
 */
package app.ads;

/**
 * Interstitial settings read by AdManager, ScreenAdManager, InterstitialController and
 * FacebookAdController. The keys name the SharedPreferences entries that hold this screen's
 * counters and end times.
 */
public class InterstitialConfig {

    public boolean enabled;
    /**
     * Only "inter" builds a controller.
     */
    public String type;
    /**
     * "back" or "click": the navigation that shows the ad.
     */
    public String navigationTrigger;
    public String network;
    public String placementId;
    public String screenName;
    /**
     * "non", "load", "time" or "click".
     */
    public String trigger;
    /**
     * With trigger "time", timeMinutes is the showing phase and clickMinutes the hidden phase
     * after it. With "click", clickMinutes is how long the ad stays hidden once clickLimit clicks
     * are reached, as AdRulesTest expects.
     */
    public int loadLimit;
    public int clickLimit;
    public long timeMinutes;
    public long clickMinutes;
    public String loadCountKey;
    public String clickCountKey;
    public String timeEndKey;
    public String clickEndKey;
}

/*
 * Holds one banner's settings as plain public fields with no checks; any field left unset stays
 * null, 0 or false.
 */
package app.ads;

/**
 * Banner settings read by BannerController and FacebookAdController. The keys name the
 * SharedPreferences entries that hold this screen's counters and end times.
 */
public class BannerConfig {

    public boolean enabled;
    public String network;
    public String placementId;
    public String screenName;
    /**
     * "non", "load", "time" or "click".
     */
    public String trigger;
    /**
     * Height of the divider above the ad bar.
     */
    public int heightDp;
    /**
     * With trigger "load", AdRulesTest expects the banner on every loadLimit-th build, and on
     * every build when the limit is 0.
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

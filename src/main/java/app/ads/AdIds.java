/*
 * Builds a fresh AdConfig for a screen on every getter call. All six getters share buildConfig and
 * differ only in the screen name, which prefixes every storage key, and in the navigation that
 * shows the interstitial. Only the list screen's interstitial waits for a click; the others wait
 * for back. Because each call returns new objects, a caller that edits a config changes only its
 * own copy.
 */
package app.ads;

/**
 * The app's ad settings, one config per screen. HomeScreen copies them into AdManager's statics.
 */
public class AdIds {

    private static final String BANNER_PLACEMENT_ID = "YOUR_BANNER_PLACEMENT_ID";
    private static final String INTERSTITIAL_PLACEMENT_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Always true; nothing in this class turns ads off.
     */
    public boolean isEnabled() {
        return true;
    }

    public AdConfig getSplashConfig() {
        return buildConfig("splash", "back");
    }

    public AdConfig getListConfig() {
        return buildConfig("list", "click");
    }

    public AdConfig getDetailConfig() {
        return buildConfig("detail", "back");
    }

    public AdConfig getExitConfig() {
        return buildConfig("exit", "back");
    }

    public AdConfig getBackConfig() {
        return buildConfig("back", "back");
    }

    public AdConfig getClickConfig() {
        return buildConfig("click", "back");
    }

    /**
     * Banner and interstitial both shown on every load ("non"), each with keys of its own under
     * the screen's name.
     */
    private AdConfig buildConfig(String screenName, String navigationTrigger) {
        // For screen name "list" the keys come out as list_banner_load_count, list_inter_click_end
        // and so on, so no two screens share a counter. Limits and minutes are left at Java's 0
        // defaults.
        BannerConfig banner = new BannerConfig();
        banner.enabled = true;
        banner.network = "facebook";
        banner.placementId = BANNER_PLACEMENT_ID;
        banner.screenName = screenName;
        banner.trigger = "non";
        banner.heightDp = 2;
        banner.loadCountKey = screenName + "_banner_load_count";
        banner.clickCountKey = screenName + "_banner_click_count";
        banner.timeEndKey = screenName + "_banner_time_end";
        banner.clickEndKey = screenName + "_banner_click_end";

        InterstitialConfig interstitial = new InterstitialConfig();
        interstitial.enabled = true;
        interstitial.type = "inter";
        interstitial.navigationTrigger = navigationTrigger;
        interstitial.network = "facebook";
        interstitial.placementId = INTERSTITIAL_PLACEMENT_ID;
        interstitial.screenName = screenName;
        interstitial.trigger = "non";
        interstitial.loadCountKey = screenName + "_inter_load_count";
        interstitial.clickCountKey = screenName + "_inter_click_count";
        interstitial.timeEndKey = screenName + "_inter_time_end";
        interstitial.clickEndKey = screenName + "_inter_click_end";
        return new AdConfig(banner, interstitial);
    }
}

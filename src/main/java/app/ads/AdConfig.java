/*
 * Pairs one screen's banner and interstitial settings. AdIds builds one per screen, and the fields
 * stay public so that tests can change them in place.
 */
package app.ads;

/**
 * One screen's ad settings: its banner and its interstitial.
 */
public class AdConfig {

    public BannerConfig banner;
    public InterstitialConfig interstitial;

    public AdConfig(BannerConfig banner, InterstitialConfig interstitial) {
        this.banner = banner;
        this.interstitial = interstitial;
    }
}

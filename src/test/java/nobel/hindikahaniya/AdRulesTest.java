/*
 * Checks each ad trigger by building BannerController and InterstitialController directly on the
 * categories screen that every test opens first. Results are read from that screen: a new child in
 * the ad bar for a banner, and a progress bar turned visible for an interstitial. shownAfter
 * advances the clock between builds, so that time and click rules can be traced minute by minute.
 */
package nobel.hindikahaniya;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.ads.InterstitialAdListener;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import app.ads.AdIds;
import app.ads.BannerConfig;
import app.ads.BannerController;
import app.ads.InterstitialConfig;
import app.ads.InterstitialController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trigger rules, each read when a controller is built on a screen, as a screen builds it.
 */
public class AdRulesTest extends AppFlow {

    IndexScreen screen;

    @Before
    public void onAScreen() {
        screen = openCategories();
    }

    /** The app's own settings for a screen it has not got, so that no screen shares their keys. */
    static BannerConfig banner(String trigger) {
        // Each call uses a new AdIds and so returns a new config object: changing its trigger or
        // limits never alters another call's config. The counters stored under its keys, however,
        // are shared.
        BannerConfig config = new AdIds().getSplashConfig().banner;
        config.trigger = trigger;
        return config;
    }

    static InterstitialConfig interstitial(String trigger) {
        InterstitialConfig config = new AdIds().getSplashConfig().interstitial;
        config.trigger = trigger;
        return config;
    }

    /** Builds and shows a banner; true when it put an ad in the bar. */
    boolean bannerShows(BannerConfig config) {
        FrameLayout bar = screen.findViewById(R.id.fl_adsbar);
        // The earlier count is kept because earlier builds in the same test may already have left
        // children in the bar.
        int before = bar.getChildCount();
        new BannerController(screen, config).show();
        // settle runs the banner's load and whatever it posts, so the ad is in place before the
        // children are counted.
        settle();
        return bar.getChildCount() > before;
    }

    InterstitialController lastInterstitial;

    /** Builds, loads after 30 s and navigates; true when the ad showed before moving on. */
    boolean interstitialShows(InterstitialConfig config) {
        lastInterstitial = new InterstitialController(screen, config);
        lastInterstitial.scheduleAd();
        // The wait lets the scheduled load run; AdsTest likewise waits 30 s before it expects a
        // loaded ad.
        waitFor(Duration.ofSeconds(30));
        ProgressBar progress = new ProgressBar(screen);
        // The bar starts GONE, so reading VISIBLE afterwards can only come from showAd taking the
        // ad path.
        progress.setVisibility(View.GONE);
        lastInterstitial.showAd(new Intent(screen, HomeScreen.class), progress);
        boolean shown = progress.getVisibility() == View.VISIBLE;
        // Two more seconds let the delayed navigation run. getNextStartedActivity then also takes
        // that intent off Robolectric's list, so later calls see only newer starts.
        waitFor(Duration.ofSeconds(2));
        assertTrue("it moves on either way", shadowOf(screen).getNextStartedActivity() != null);
        return shown;
    }

    /** Builds the ad once after each wait, in minutes; the expected answers in turn. */
    <C> void shownAfter(Predicate<C> shows, C config, int[] minutes, boolean... expected) {
        boolean[] shown = new boolean[minutes.length];
        // Each wait is added to the time before it: waits {0, 4, 2} build at minutes 0, 4 and 6,
        // plus whatever each build spends itself.
        for (int i = 0; i < minutes.length; i++) {
            waitFor(Duration.ofMinutes(minutes[i]));
            shown[i] = shows.test(config);
        }
        assertArrayEquals(expected, shown);
    }

    @Test
    public void nonAlwaysShowsAndADisabledConfigOrAnUnknownNetworkNever() {
        // Every case builds a fresh config under the same splash keys. The disabled case, the
        // unknown-network case and the unknown-trigger case must all add nothing.
        assertTrue(bannerShows(banner("non")));
        assertTrue(interstitialShows(interstitial("non")));
        BannerConfig off = banner("non");
        off.enabled = false;
        assertFalse(bannerShows(off));
        InterstitialConfig offInterstitial = interstitial("non");
        offInterstitial.enabled = false;
        assertFalse(interstitialShows(offInterstitial));
        InterstitialConfig otherNetwork = interstitial("non");
        otherNetwork.network = "another";
        assertFalse(interstitialShows(otherNetwork));
        assertFalse(bannerShows(banner("sometimes")));
    }

    @Test
    public void loadShowsOnEveryLoadLimitThBuildAndWraps() {
        BannerConfig config = banner("load");
        config.loadLimit = 3;
        // Six builds with no wait between them: the third and sixth show, so the counter counts
        // builds and starts over after reaching 3.
        shownAfter(this::bannerShows, config, new int[6], false, false, true, false, false, true);
        config.loadLimit = 0;
        // After six counted builds, a limit of 0 shows on the very next build.
        assertTrue(bannerShows(config));

        InterstitialConfig inter = interstitial("load");
        inter.loadLimit = 2;
        // The interstitial counts under its own key, apart from the banner's six builds, so only
        // the second of three builds shows.
        shownAfter(this::interstitialShows, inter, new int[3], false, true, false);
    }

    @Test
    public void timeAlternatesAShowingAndAHiddenPhase() {
        BannerConfig config = banner("time");
        config.timeMinutes = 10;
        config.clickMinutes = 5;
        // Shows until minute 10, hidden to minute 16, shows again from then to minute 27.
        shownAfter(this::bannerShows, config, new int[]{0, 9, 2, 3, 3, 5}, true, true, false, false, true, true);
        config.clickMinutes = 0;
        // With no hidden phase left, the banner shows at once.
        assertTrue(bannerShows(config));

        InterstitialConfig inter = interstitial("time");
        inter.timeMinutes = 10;
        inter.clickMinutes = 5;
        // Each interstitialShows call spends 32 s, so the builds fall at about minutes 0, 10.5, 14
        // and 17.6: showing, hidden twice, then showing again.
        shownAfter(this::interstitialShows, inter, new int[]{0, 10, 3, 3}, true, false, false, true);
    }

    @Test
    public void clickHidesForClickMinutesOnceTheClicksReachTheLimit() {
        BannerConfig config = banner("click");
        config.clickLimit = 2;
        config.clickMinutes = 5;
        FrameLayout bar = screen.findViewById(R.id.fl_adsbar);
        assertTrue(bannerShows(config));
        // The last child is the ad just added; clicking it counts one banner click.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        settle();
        assertTrue("one click is under the limit", bannerShows(config));
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        settle();
        // The second click reaches the limit of 2. The banner is hidden at once and at minute 4,
        // and back at minute 6, past the five hidden minutes.
        shownAfter(this::bannerShows, config, new int[]{0, 4, 2}, false, false, true);

        InterstitialConfig inter = interstitial("click");
        inter.clickLimit = 2;
        inter.clickMinutes = 5;
        assertTrue(interstitialShows(inter));
        clickInterstitial(lastInterstitial);
        assertTrue("one click is under the limit", interstitialShows(inter));
        clickInterstitial(lastInterstitial);
        // Hidden right after the second click; shown again once the 6 minutes and the 32 s of the
        // previous build have passed the 5-minute block.
        shownAfter(this::interstitialShows, inter, new int[]{0, 6}, false, true);
    }

    /** A tap on the shown interstitial, which the stand-in network has no screen for. */
    static void clickInterstitial(InterstitialController controller) {
        Object network = read(controller, "facebookAd");
        Object ad = read(network, "interstitialAd");
        ((InterstitialAdListener) read(ad, "listener")).onAdClicked((com.facebook.ads.Ad) ad);
    }

    static Object read(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not at its superclasses, so
            // each name must be declared on the exact runtime class.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure fails the test rather than escaping as a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void offlineTheBannerAddsNothing() {
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what TextFormatter.isOnline treats as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        assertFalse(bannerShows(banner("non")));
    }
}

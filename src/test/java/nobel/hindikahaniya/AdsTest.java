/*
 * Runs the app's real ad wiring through its screens. Each screen should show its own banner with
 * AdIds' settings and preload an interstitial that shows only on the navigation its config names;
 * nothing at all should be built when ads are off. The evidence comes from the ad bar, the divider
 * above it, the progress bar, and Robolectric's captured logs under the FirebaseAnalytics and
 * interstitial tags.
 */
package nobel.hindikahaniya;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppFlow {

    static List<String> logged(String tag) {
        // Collects only the message text of every entry that ShadowLog captured for the tag in
        // this test.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    static void assertBanner(Activity screen, String screenName) {
        FrameLayout bar = screen.findViewById(R.id.fl_adsbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getChildAt(0) instanceof AdView);
        RelativeLayout.LayoutParams divider = (RelativeLayout.LayoutParams) screen.findViewById(R.id.ll_divider_bottom).getLayoutParams();
        // The divider must sit directly above the bar. Its height is the config's 2 dp turned into
        // pixels: at density 1.5 that is Math.round(3.0) = 3.
        assertEquals(R.id.fl_adsbar, divider.getRules()[RelativeLayout.ABOVE]);
        assertEquals(Math.round(2 * screen.getResources().getDisplayMetrics().density), divider.height);
        // Exactly one request log per screen name, so a banner requested twice fails here.
        assertEquals("one log a request", 1, Collections.frequency(logged("FirebaseAnalytics"), "request_banner_ads screen_name=" + screenName));
    }

    static void assertNoBanner(Activity screen) {
        FrameLayout bar = screen.findViewById(R.id.fl_adsbar);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, bar.getChildCount());
    }

    @Test
    public void everyScreenShowsItsBannerWithItsOwnSettings() {
        // The categories screen uses the exit settings, a category list the list settings, and the
        // reader the detail settings.
        IndexScreen index = openCategories();
        assertBanner(index, "exit");
        SubIndexScreen list = openCategory(index, 0);
        assertBanner(list, "list");
        assertBanner(openStory(list, 0), "detail");

        // Marking story 1 gives the favourites grid something to open. In favourites mode the list
        // takes the back settings and the reader the click settings.
        openDatabase().markFavorite(1, "stories");
        list = openCategory(openFavourites(), 0);
        assertBanner(list, "back");
        assertBanner(openStory(list, 0), "click");
    }

    @Test
    public void withAdsOffNothingIsBuiltAndTheScreensWorkAsBefore() {
        HomeScreen home = startHome();
        // Switched off only after HomeScreen has started, so every later screen sees it off
        // whatever HomeScreen copied in first.
        AdManager.enabled = false;
        tap(home, R.id.home_kahaniya);
        IndexScreen index = next(home, IndexScreen.class);
        SubIndexScreen list = openCategory(index, 0);
        DescScreen reader = openStory(list, 2);
        // The wait would let any scheduled load run; the empty logs below show that none was
        // scheduled.
        waitFor(Duration.ofSeconds(30));
        answer(exitDialog(reader), R.id.btn_dialog_yes);
        next(reader, SubIndexScreen.class);

        for (Activity screen : new Activity[]{index, list, reader}) assertNoBanner(screen);
        assertTrue(logged("FirebaseAnalytics").isEmpty());
        assertTrue(logged("interstitial").isEmpty());
    }

    @Test
    public void aDisabledBannerLeavesOnlyItsScreenBare() {
        HomeScreen home = startHome();
        // Only the detail screen's banner is turned off; the list before it must keep its own
        // banner.
        AdManager.detailConfig.banner.enabled = false;
        tap(home, R.id.home_kahaniya);
        SubIndexScreen list = openCategory(next(home, IndexScreen.class), 0);
        DescScreen reader = openStory(list, 0);

        assertBanner(list, "list");
        assertNoBanner(reader);
        assertEquals("चतुर खरगोश", storyTitle(reader));
    }

    @Test
    public void aMatchingNavigationShowsTheLoadedAdForTwoSecondsThenMovesOn() {
        IndexScreen index = openCategories();
        // The categories screen's interstitial waits for back, so once it has loaded, back shows
        // it and holds the navigation.
        waitFor(Duration.ofSeconds(30));
        index.onBackPressed();
        settle();
        assertEquals(View.VISIBLE, index.findViewById(R.id.progress_bar).getVisibility());
        assertNull(shadowOf(index).getNextStartedActivity());
        // After 2 s the ad has been displayed and the screen finishes, moving on to HomeScreen.
        waitFor(Duration.ofSeconds(2));
        assertTrue(logged("interstitial").contains("onInterstitialDisplayed"));
        assertTrue(index.isFinishing());
        next(index, HomeScreen.class);

        SubIndexScreen list = openCategory(openCategories(), 0);
        waitFor(Duration.ofSeconds(30));
        // The list's config waits for a click, so tapping row 1 shows the ad first and only then
        // opens that row's story.
        tapStory(list, 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.progress_bar).getVisibility());
        assertNull(shadowOf(list).getNextStartedActivity());
        waitFor(Duration.ofSeconds(2));
        assertEquals("हाथी और चींटी", storyTitle(next(list, DescScreen.class)));
    }

    @Test
    public void withNoLoadedAdOrAnotherTriggerNavigationGoesOnAtOnce() {
        IndexScreen index = openCategories();
        waitFor(Duration.ofSeconds(30));
        // A click is the wrong trigger on the categories screen, and the list is tapped before its
        // 30 s load has run. Both navigations therefore happen at once, and the progress bar stays
        // GONE.
        tapCategory(index, 0);
        SubIndexScreen list = next(index, SubIndexScreen.class);
        tapStory(list, 0);
        next(list, DescScreen.class);
        assertEquals(View.GONE, list.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void theReaderPreloadsOnItsLastStoryAndShowsTheAdOnTheWayOut() {
        SubIndexScreen list = openCategory(openCategories(), 0);
        DescScreen reader = openStory(list, 0);
        waitFor(Duration.ofSeconds(30));
        // From the first story, leaving goes straight back to the list with no ad, even after 30
        // s.
        answer(exitDialog(reader), R.id.btn_dialog_yes);
        list = next(reader, SubIndexScreen.class);

        // Row 2 is the category's last story; only here has the reader loaded an ad by the time it
        // is left.
        reader = openStory(list, 2);
        waitFor(Duration.ofSeconds(30));
        answer(exitDialog(reader), R.id.btn_dialog_yes);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.progress_bar).getVisibility());
        // The ad holds the reader open for 2 s before the list starts.
        assertFalse(reader.isFinishing());
        waitFor(Duration.ofSeconds(2));
        next(reader, SubIndexScreen.class);
    }

    @Test
    public void leavingAScreenBeforeThirtySecondsCancelsItsLoad() {
        openCategories();
        // controller holds the categories screen, the last one that next built; ending it before
        // 30 s must stop its load.
        controller.pause().stop().destroy();
        waitFor(Duration.ofSeconds(30));
        assertFalse(logged("interstitial").contains("onAdLoaded"));
    }
}

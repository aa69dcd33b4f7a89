/*
 * Checks the home screen's two store links and the app's font. Each link is tapped once online,
 * where a view intent must carry a string resource plus a fixed ending, and once offline, where
 * only the no-internet toast appears. The font check walks every CBTextView in the categories,
 * list, reader and exit-dialog windows and compares its typeface with TextHelper's.
 */
package nobel.hindikahaniya;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.TextHelper;
import view.CBTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppFlow {

    @Test
    public void rateOpensTheStoreOnlineAndWarnsOffline() {
        assertLink(R.id.home_rate, R.string.on_rate, "nobel.hindikahaniya");
    }

    @Test
    public void moreAppsOpensTheStoreOnlineAndWarnsOffline() {
        assertLink(R.id.home_moreapp, R.string.on_moreapp, "Noble+App");
    }

    private void assertLink(int button, int prefix, String end) {
        HomeScreen home = startHome();
        tap(home, button);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is the resource's text with the given ending appended, for example the rate
        // prefix followed by nobel.hindikahaniya.
        assertEquals(home.getString(prefix) + end, link.getDataString());

        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info is what TextFormatter.isOnline reads as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(home, button);
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The online link was already taken off the list above, so any intent here would be a new
        // start made while offline.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void everyTextOnTheScreensIsInTheAppsFont() {
        Typeface font = TextHelper.getTypeface(RuntimeEnvironment.getApplication());
        IndexScreen index = openCategories();
        SubIndexScreen list = openCategory(index, 0);
        DescScreen reader = openStory(list, 0);
        int checked = 0;
        for (View root : new View[]{index.getWindow().getDecorView(), list.getWindow().getDecorView(),
                reader.getWindow().getDecorView(), exitDialog(reader).getWindow().getDecorView()}) {
            checked += assertFont(root, font);
        }
        // Eighteen is the total CBTextView count across the four windows; adding or dropping a
        // text view changes it.
        assertEquals("titles, cells, rows, the story and the dialog", 18, checked);
    }

    private int assertFont(View view, Typeface font) {
        // A CBTextView is counted and not searched further; any other ViewGroup is searched child
        // by child.
        if (view instanceof CBTextView) {
            assertEquals(font, ((CBTextView) view).getTypeface());
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                count += assertFont(((ViewGroup) view).getChildAt(i), font);
        }
        return count;
    }

    @Test
    public void withoutItsFontATextKeepsTheDefault() {
        // A context whose getAssets throws where TextHelper.getTypeface calls it. The text view
        // must still build and keep a plain TextView's typeface.
        Context noAssets = new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public android.content.res.AssetManager getAssets() {
                throw new IllegalStateException("no assets");
            }
        };
        CBTextView text = new CBTextView(noAssets);
        assertEquals(new android.widget.TextView(noAssets).getTypeface(), text.getTypeface());
    }
}

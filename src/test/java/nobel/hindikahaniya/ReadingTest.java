/*
 * Walks the reading paths through the app's bundled stories: the category grid, a category's
 * numbered list, the reader's buttons and swipes, and the heart that marks favourites in the
 * database. It also covers the favourites mode, which narrows every screen to marked stories, and
 * the back path home. Expected titles and counts come from the shipped database; category 0 holds
 * three stories, and the paging checks reach both ends of them.
 */
package nobel.hindikahaniya;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import util.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadingTest extends AppFlow {

    /**
     * Category names in grid order: index i is the cell at position i and matches
     * CATEGORY_COLOURS[i].
     */
    static final String[] CATEGORIES = {"जंगल की कहानियाँ", "सीख भरी कहानियाँ", "गाँव की कहानियाँ", "नन्ही कहानियाँ"};

    @Test
    public void kahaniyaOpensTheGridOfEveryCategory() {
        IndexScreen index = openCategories();

        assertEquals(index.getString(R.string.home_title), text(index, R.id.fav_txt_title));
        GridView grid = index.findViewById(R.id.index_grid);
        assertEquals(CATEGORIES.length, grid.getChildCount());
        for (int i = 0; i < CATEGORIES.length; i++) {
            assertEquals(CATEGORIES[i], text(grid.getChildAt(i), R.id.griad_txt));
            assertEquals(CATEGORY_COLOURS[i], colour(grid.getChildAt(i).findViewById(R.id.grid_img)));
        }
    }

    @Test
    public void aCategoryListsItsStoriesNumbered() {
        SubIndexScreen list = openCategory(openCategories(), 2);

        assertEquals(CATEGORIES[2], text(list, R.id.sub_index_txt_title));
        assertEquals(CATEGORY_COLOURS[2], colour(list.findViewById(R.id.sub_index_img_title)));
        RecyclerView recycler = list.findViewById(R.id.recycler_sub_index);
        String[] titles = {"पुराना कुआँ", "मेले का दिन", "बरगद की छाँव"};
        assertEquals(titles.length, recycler.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            // Rows are numbered from 1 and followed by a colon, so row 0 reads 1:.
            assertEquals((i + 1) + ":", text(recycler.getChildAt(i), R.id.txt_lv_no));
            assertEquals(titles[i], text(recycler.getChildAt(i), R.id.txt_lv));
        }
    }

    @Test
    public void theReaderPagesThroughTheCategoryAndStopsAtItsEnds() {
        // Row 1 of category 0 is the middle of its three stories, so paging can be checked in both
        // directions.
        DescScreen reader = openStory(openCategory(openCategories(), 0), 1);
        View view = page(reader).getView();
        assertEquals(CATEGORIES[0], text(view, R.id.txt_title));
        assertEquals(CATEGORY_COLOURS[0], colour(view.findViewById(R.id.desc_img_title)));
        // The title field starts with the title and a line break, with more text after it.
        assertTrue(text(view, R.id.desc_txt_title).startsWith("हाथी और चींटी\n"));
        assertTrue(text(view, R.id.desc_txt_text).startsWith("नदी किनारे एक हाथी"));

        tap(reader, R.id.next);
        assertEquals("मोर का नाच", storyTitle(reader));
        assertFalse("the new page slides in", shadowOf(page(reader).getView()).getAnimations().isEmpty());
        tap(reader, R.id.next);
        // A second next on the last story only toasts, and the story stays.
        assertEquals(reader.getString(R.string.nomore), ShadowToast.getTextOfLatestToast());
        assertEquals("मोर का नाच", storyTitle(reader));

        // A swipe to the right, from x 50 to 250, pages back; one to the left, from 250 to 50,
        // pages forward.
        swipe(reader, 50, 250);
        assertEquals("हाथी और चींटी", storyTitle(reader));
        swipe(reader, 50, 250);
        assertEquals("चतुर खरगोश", storyTitle(reader));
        // Reset first, so the toast read after prev is a new one and not the earlier next's
        // identical message.
        ShadowToast.reset();
        tap(reader, R.id.prev);
        assertEquals(reader.getString(R.string.nomore), ShadowToast.getTextOfLatestToast());
        swipe(reader, 250, 50);
        assertEquals("हाथी और चींटी", storyTitle(reader));
        // A 12 px move, from 100 to 112, is too small to count as a swipe.
        swipe(reader, 100, 112);
        assertEquals("a tap that drifts a little stays", "हाथी और चींटी", storyTitle(reader));
    }

    private void swipe(DescScreen reader, float fromX, float toX) {
        View text = page(reader).getView().findViewById(R.id.desc_scroll);
        long now = SystemClock.uptimeMillis();
        // Down and up 100 ms apart with a 10 px vertical drift, sent straight to the story's
        // scroll view.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 110, 0));
        settle();
    }

    @Test
    public void theHeartMarksAndUnmarksTheStoryForGood() {
        // Row 0 of category 1 is the story with id 4, as the queries below confirm.
        DescScreen reader = openStory(openCategory(openCategories(), 1), 0);
        ImageView heart = page(reader).getView().findViewById(R.id.fav);
        assertEquals(0xFF9E9E9E, colour(heart));

        tap(reader, R.id.fav);
        assertEquals(reader.getString(R.string.add_fav), ShadowToast.getTextOfLatestToast());
        // Once marked, the heart's colour changes and the story's row records fav 1.
        assertEquals(0xFFE53935, colour(heart));
        assertEquals(1, readInt(openDatabase(), "select fav from stories where id = 4"));

        answer(exitDialog(reader), R.id.btn_dialog_yes);
        // Reopened from the list, the heart still shows as marked, so the mark is read back from
        // the database.
        reader = openStory(next(reader, SubIndexScreen.class), 0);
        heart = page(reader).getView().findViewById(R.id.fav);
        assertEquals(0xFFE53935, colour(heart));

        tap(reader, R.id.fav);
        assertEquals(reader.getString(R.string.remove_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(0xFF9E9E9E, colour(heart));
        assertEquals(0, readInt(openDatabase(), "select fav from stories where id = 4"));
    }

    @Test
    public void withNoFavouriteTheFavButtonOnlySaysSo() {
        HomeScreen home = startHome();
        tap(home, R.id.home_fav);

        assertEquals(home.getString(R.string.no_fav), ShadowToast.getTextOfLatestToast());
        // With nothing marked, the favourites button only toasts and starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void favouritesShowOnlyMarkedStoriesAndLeadBackAsTheyEmpty() {
        StoryDatabase db = openDatabase();
        // Stories 1 to 3 lie in category 0 and story 7 in category 2, so the favourites grid shows
        // just those two categories.
        for (int id : new int[]{1, 2, 3, 7}) db.markFavorite(id, "stories");

        IndexScreen index = openFavourites();
        assertEquals(index.getString(R.string.fav_title), text(index, R.id.fav_txt_title));
        GridView grid = index.findViewById(R.id.index_grid);
        assertEquals(2, grid.getChildCount());
        assertEquals(CATEGORIES[0], text(grid.getChildAt(0), R.id.griad_txt));
        assertEquals(CATEGORIES[2], text(grid.getChildAt(1), R.id.griad_txt));

        // The reader pages through what is still marked, the story just unmarked included.
        DescScreen reader = openStory(openCategory(index, 0), 0);
        tap(reader, R.id.fav);
        tap(reader, R.id.next);
        assertEquals("हाथी और चींटी", storyTitle(reader));
        tap(reader, R.id.next);
        assertEquals("मोर का नाच", storyTitle(reader));
        tap(reader, R.id.next);
        assertEquals(reader.getString(R.string.nomore), ShadowToast.getTextOfLatestToast());

        // The category keeps favourites: back to its list, now two stories long.
        answer(exitDialog(reader), R.id.btn_dialog_yes);
        SubIndexScreen list = next(reader, SubIndexScreen.class);
        RecyclerView recycler = list.findViewById(R.id.recycler_sub_index);
        assertEquals(2, recycler.getChildCount());
        assertEquals("मोर का नाच", text(recycler.getChildAt(1), R.id.txt_lv));
        // Category id 1 still counts as holding favourites, so leaving the reader returns to its
        // list and not to the grid.
        assertEquals(1, readInt(db, "select fav from category where id = 1"));

        // Its last ones gone, the grid of what is left.
        reader = openStory(list, 0);
        tap(reader, R.id.fav);
        tap(reader, R.id.next);
        tap(reader, R.id.fav);
        answer(exitDialog(reader), R.id.btn_dialog_yes);
        index = next(reader, IndexScreen.class);
        assertEquals(0, readInt(db, "select fav from category where id = 1"));
        grid = index.findViewById(R.id.index_grid);
        assertEquals(1, grid.getChildCount());
        assertEquals(CATEGORIES[2], text(grid.getChildAt(0), R.id.griad_txt));

        // No favourite left: home.
        reader = openStory(openCategory(index, 0), 0);
        tap(reader, R.id.fav);
        answer(exitDialog(reader), R.id.btn_dialog_yes);
        next(reader, HomeScreen.class);
    }

    @Test
    public void afterUnmarkingAFavouriteTheReaderPagesBackAndForthInOrder() {
        StoryDatabase db = openDatabase();
        for (int id : new int[]{1, 2, 3}) db.markFavorite(id, "stories");
        DescScreen reader = openStory(openCategory(openFavourites(), 0), 1);
        tap(reader, R.id.fav);
        // From the middle story just unmarked, prev and then next leave the reader on the third
        // story, and one more prev brings back the first.
        tap(reader, R.id.prev);
        tap(reader, R.id.next);
        assertEquals("मोर का नाच", storyTitle(reader));
        tap(reader, R.id.prev);
        assertEquals("चतुर खरगोश", storyTitle(reader));
    }

    @Test
    public void theExitDialogAsksNoStaysYesReturnsToTheList() {
        DescScreen reader = openStory(openCategory(openCategories(), 0), 0);
        // Marking a story first lets the Yes branch be checked against the category's favourite
        // flag.
        tap(reader, R.id.fav);

        Dialog dialog = exitDialog(reader);
        assertTrue(dialog.isShowing());
        // No closes the dialog, leaves the reader open and starts no new screen.
        answer(dialog, R.id.btn_dialog_no);
        assertFalse(dialog.isShowing());
        assertFalse(reader.isFinishing());
        assertNull(shadowOf(reader).getNextStartedActivity());

        answer(exitDialog(reader), R.id.btn_dialog_yes);
        assertTrue(reader.isFinishing());
        // Category id 1 is flagged once one of its stories is marked and the reader is left.
        assertEquals(1, readInt(openDatabase(), "select fav from category where id = 1"));
        assertEquals(CATEGORIES[0], text(next(reader, SubIndexScreen.class), R.id.sub_index_txt_title));
    }

    @Test
    public void backLeadsHomeScreenByScreen() {
        SubIndexScreen list = openCategory(openCategories(), 0);
        openStory(list, 0);
        // Opening a story saves the list's scroll state for the way back.
        assertNotNull(AppConstants.listState);

        list.onBackPressed();
        // Back on the list clears the saved state, then starts IndexScreen rather than only
        // finishing.
        assertNull(AppConstants.listState);
        assertTrue(list.isFinishing());
        IndexScreen index = next(list, IndexScreen.class);
        index.onBackPressed();
        HomeScreen home = next(index, HomeScreen.class);
        home.onBackPressed();
        // Back on HomeScreen finishes the app's first screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aLongListKeepsItsPlaceAcrossTheReader() {
        SubIndexScreen list = openCategory(openCategories(), 3);
        RecyclerView recycler = list.findViewById(R.id.recycler_sub_index);
        // Category 3 is long enough to scroll, so jumping to position 11 moves the first visible
        // row past 0.
        recycler.scrollToPosition(11);
        settle();
        int first = ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue("the list scrolled", first > 0);

        DescScreen reader = openStory(list, 0);
        answer(exitDialog(reader), R.id.btn_dialog_yes);
        recycler = next(reader, SubIndexScreen.class).findViewById(R.id.recycler_sub_index);
        // On the way back from the reader, the list restores the saved state, so the same row is
        // first again.
        assertEquals(first, ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition());
    }
}

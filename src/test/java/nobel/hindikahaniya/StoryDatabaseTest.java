/*
 * Checks StoryDatabase against the bundled database asset, opening it through the inherited
 * openDatabase(): the first open copies the file, a favourite mark survives reopening, an upgrade
 * to a higher version copies the asset again and drops the mark, and unknown ids or categories
 * give empty answers rather than errors.
 */
package nobel.hindikahaniya;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StoryDatabaseTest extends AppFlow {

    @Test
    public void theFirstRunCopiesTheAssetAndLaterRunsKeepTheFile() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("hindikahani1.0.sqlite");
        // The file must be absent before the first open, so the assertion below proves that
        // opening created it.
        assertFalse(file.exists());

        StoryDatabase db = openDatabase();
        assertTrue(file.exists());
        assertEquals(4, db.getCategories().size());
        db.markFavorite(5, "stories");

        assertEquals(1, openDatabase().getStory(5).getFavorite());
    }

    @Test
    public void anUpgradeCopiesTheAssetAnew() {
        StoryDatabase db = openDatabase();
        db.markFavorite(5, "stories");
        // With equal old and new versions the mark is still there afterwards, so no copy happened.
        db.onUpgrade(null, 1, 1);
        assertEquals(1, openDatabase().getStory(5).getFavorite());

        // Going from 1 to 2 replaces the file with the asset, so the favourite flag is back to 0.
        db.onUpgrade(null, 1, 2);
        assertEquals(0, openDatabase().getStory(5).getFavorite());
    }

    @Test
    public void unknownIdsAndEmptyCategoriesGiveEmptyAnswers() {
        StoryDatabase db = openDatabase();

        // An unknown id gives an empty Story (id 0, null title) rather than null.
        Story none = db.getStory(999);
        assertEquals(0, none.getId());
        assertNull(none.getTitle());
        assertTrue(db.getStoryIdsByCategory(99).isEmpty());
        assertTrue(db.getFavoriteStoryIds(1).isEmpty());
        assertFalse(db.hasFavoriteInCategory(99));
        assertFalse(db.hasFavorites());
        assertTrue(db.getFavoriteCategories().isEmpty());
        // Id 999 is skipped, and only the story with id 2 comes back.
        ArrayList<Story> stories = db.getStoriesByIds(new ArrayList<>(Arrays.asList(999, 2)));
        assertEquals(1, stories.size());
        assertEquals("हाथी और चींटी", stories.get(0).getTitle());
    }
}

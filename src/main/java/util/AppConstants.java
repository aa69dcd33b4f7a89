/*
 * Static fields shared by every screen, so a value set before the next screen starts is read
 * there. They live as long as the process does, and AppFlow clears listState before each test.
 */
package util;

import android.os.Parcelable;

/**
 * State the screens hand on to each other: the list mode, the chosen category and story, and the
 * story list's saved position.
 */
public class AppConstants {

    /**
     * "story" for every category, "fav" for favourites only.
     */
    public static String listType;
    public static int position;
    public static int categoryId;
    public static String title;
    public static String image;
    public static int storyId;
    /**
     * A RecyclerView layout state; ReadingTest expects it to be set when a story is opened from
     * the list and cleared by back on the list.
     */
    public static Parcelable listState;

    /**
     * The table whose rows the reader's heart marks.
     */
    public static String tableName = "stories";
}

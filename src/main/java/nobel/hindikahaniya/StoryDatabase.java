/*
 * Wraps a prebuilt SQLite file shipped in the app's assets. ensureDatabase copies that file into
 * the app database directory if it is missing, and openDatabase then opens it into the database
 * field. Every query method reads that field, so openDatabase must succeed first. Queries read the
 * stories and category tables and map rows into Story objects. Favorites are a fav flag of 0 or 1
 * that the mark and unmark methods write.
 */
package nobel.hindikahaniya;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class StoryDatabase extends SQLiteOpenHelper {

    /**
     * Set only by openDatabase, so it stays null until that call succeeds, and every query method
     * throws until then.
     */
    SQLiteDatabase database;
    /**
     * Each list method replaces this field with a fresh list, so a list an earlier caller holds is
     * not changed by later calls.
     */
    ArrayList<Story> stories;
    String dbDirectory = "";
    String dbPath = "";
    Context context;

    public StoryDatabase(Context context) {
        super(context, "hindikahani1.0.sqlite", null, 1);
        this.context = context;
        // Built from the platform's own path for the same file name, so dbPath is where
        // SQLiteOpenHelper itself would place the file.
        dbDirectory = context.getDatabasePath("hindikahani1.0.sqlite").getParent() + "/";
        dbPath = dbDirectory + "hindikahani1.0.sqlite";
    }

    private void closeCursor(Cursor cursor) {
        // The assert is checked only when assertions are enabled; otherwise a null cursor throws
        // NullPointerException on close.
        assert cursor != null;
        cursor.close();
    }

    /**
     * Returns ids in the order the query yields them, or an empty list when the category has no
     * stories.
     */
    public ArrayList<Integer> getStoryIdsByCategory(int categoryId) {
        ArrayList<Integer> list = new ArrayList<>();
        String query = "select id from stories where cat_id = " + categoryId;
        Cursor cursor = database.rawQuery(query, new String[0]);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * Runs one query per id, and ids with no row are skipped, so the result can be shorter than
     * ids. If a query fails, the stories gathered so far are returned. Each Story carries only its
     * id and title.
     */
    public ArrayList<Story> getStoriesByIds(ArrayList<Integer> ids) {
        stories = new ArrayList<>();
        try {
            for (int i = 0; i < ids.size(); i++) {
                String query = "select title from stories where id = " + ids.get(i);
                Cursor cursor = database.rawQuery(query, new String[0]);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Story story = new Story();
                        story.setId(ids.get(i));
                        story.setTitle(cursor.getString(0));
                        stories.add(story);
                    } while (cursor.moveToNext());
                }
                closeCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stories;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // not used - the database is copied from assets
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Replaces the on-disk file with a fresh copy from assets, which discards any fav flags
        // stored on the device. This happens only when the file already exists.
        if (oldVersion < newVersion) {
            File file = new File(dbPath);
            if (file.exists()) {
                file.delete();
                try {
                    this.ensureDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Copies the asset into dbPath in 1048-byte chunks. The loop ends on the first read that
     * returns 0 or -1.
     */
    public void copyDatabaseFromAssets() throws IOException {
        InputStream inputStream = context.getResources().getAssets().open("hindikahani1.0.sqlite");
        OutputStream outputStream = new FileOutputStream(dbPath);
        byte[] buffer = new byte[1048];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    public void markFavorite(int id, String table) {
        // The table name and id go into the SQL as given, so the table must have id and fav
        // columns.
        String query = "update " + table + " set fav = 1 where id = " + id;
        database.execSQL(query);
    }

    public ArrayList<Integer> getFavoriteStoryIds(int categoryId) {
        ArrayList<Integer> list = new ArrayList<>();
        // Same as getStoryIdsByCategory, limited to rows whose fav is 1.
        String query = "select id from stories where cat_id = " + categoryId + " and fav = " + 1;
        Cursor cursor = database.rawQuery(query, new String[0]);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        assert cursor != null;
        cursor.close();
        return list;
    }

    public void unmarkFavorite(int id, String table) {
        String query = "update " + table + " set fav = 0 where id = " + id;
        database.execSQL(query);
    }

    /**
     * Checks only that the file exists, not what it contains.
     */
    public boolean databaseExists() {
        File database = new File(dbPath);
        return database.exists();
    }

    /**
     * If no row matches or the query fails, returns a Story with default fields: null title and
     * text, id 0 and favorite 0.
     */
    public Story getStory(int id) {
        Story story = new Story();
        try {
            String query = "select title, text, id, fav from stories where id = " + id;
            Cursor cursor = database.rawQuery(query, new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                story.setTitle(cursor.getString(0));
                story.setText(cursor.getString(1));
                story.setId(cursor.getInt(2));
                story.setFavorite(cursor.getInt(3));
            }
            assert cursor != null;
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return story;
    }

    /**
     * getReadableDatabase creates the directory and an empty file, and close releases the helper's
     * connection before the copy overwrites that file. A failed copy is ignored, so later queries
     * may run against an empty database.
     */
    public void ensureDatabase() {
        if (!databaseExists()) {
            // Creates an empty database at the default path, which is then overwritten by the copy from assets.
            getReadableDatabase();

            close();

            try {
                copyDatabaseFromAssets();

            } catch (Exception ignored) {

            }
        }
    }


    public void openDatabase() {
        // When the storage check returns false, database keeps its previous value, which is null
        // on the first call.
        if (StorageUtils.isAvailable()) {
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        }
    }

    /**
     * Closes what openDatabase opened, if it opened anything.
     */
    public void closeDatabase() {
        if (database != null) database.close();
    }

    public boolean hasFavoriteInCategory(int catId) {
        // True when at least one story in the category has fav set to 1.
        String query = "select id from stories where cat_id = " + catId + " and fav = 1";
        Cursor c = database.rawQuery(query, new String[0]);
        if (c != null) {
            boolean found = c.moveToFirst();
            closeCursor(c);
            return found;
        } else {
            return false;
        }
    }

    public ArrayList<Story> getCategories() {
        stories = new ArrayList<>();
        try {
            // Maps each category row into a Story: title, row id, cat_id as categoryId, and img as
            // image.
            Cursor cursor = database.rawQuery("select title, id, cat_id, img from category", new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Story story = new Story();
                    story.setTitle(cursor.getString(0));
                    story.setId(cursor.getInt(1));
                    story.setCategoryId(cursor.getInt(2));
                    story.setImage(cursor.getString(3));
                    stories.add(story);
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stories;
    }

    public ArrayList<Story> getFavoriteCategories() {
        stories = new ArrayList<>();
        // Finds every category that holds at least one favorite story, then loads that category's
        // first matching row.
        String q = "SELECT DISTINCT cat_id FROM stories where fav = 1";
        Cursor cursor = database.rawQuery(q, new String[0]);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Cursor qCursor = database.rawQuery("select id, title, cat_id, img from category where cat_id = ?", new String[]{String.valueOf(cursor.getInt(0))});
                if (qCursor != null && qCursor.moveToFirst()) {
                    Story story = new Story();
                    // This value is overwritten by the cat_id two lines below, so categoryId ends
                    // as cat_id and the Story's id stays 0.
                    story.setCategoryId(qCursor.getInt(0));
                    story.setTitle(qCursor.getString(1));
                    story.setCategoryId(qCursor.getInt(2));
                    story.setImage(qCursor.getString(3));
                    stories.add(story);
                }
                closeCursor(qCursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return stories;
    }

    public boolean hasFavorites() {
        // True when any story in any category is a favorite.
        String query = "select id from stories where fav = 1";
        Cursor c = database.rawQuery(query, new String[0]);
        boolean found = c != null && c.moveToFirst();
        closeCursor(c);
        return found;
    }
}

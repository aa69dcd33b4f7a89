/*
 * Base for the app's Robolectric tests. Each test starts a fresh HomeScreen and moves on by
 * tapping views; next then builds whatever screen the last tap started, from its intent.
 * Background work queues in a paused executor and main-thread work in the paused looper, so
 * nothing runs until settle or waitFor drives both. Every helper that acts ends with settle, so
 * assertions see a finished state. controller always points at the latest screen built, for
 * lifecycle calls such as pause or destroy.
 */
package nobel.hindikahaniya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import util.AppConstants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does, from HomeScreen on; Robolectric does the phone's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {

    /** Category pictures btnlist4 to btnlist7, as the database names them. */
    static final int[] CATEGORY_COLOURS = {0xFFF9A825, 0xFF00838F, 0xFF6A1B9A, 0xFFAD1457};

    /**
     * AsyncTask work lands here and runs only when settle calls runAll, so the tests decide when
     * loads happen.
     */
    final PausedExecutorService background = new PausedExecutorService();
    /**
     * The latest screen's controller; startHome and next replace it.
     */
    ActivityController<? extends Activity> controller;

    @Before
    public void newProcess() {
        // A phone's storage is mounted; each test starts as a fresh process of the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Routes AsyncTask execution into background, so that tasks run on the test thread inside
        // settle.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The tests leave their own connections open; the finalizers' reports would bury the output.
        CloseGuard.setEnabled(false);
        // Cleared so that no saved list position carries into this test from another.
        AppConstants.listState = null;
        // Glide decodes on the calling thread, so that a settle shows its images.
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                    .setDiskCacheService(new InlineExecutorService()).setResizeService(new InlineExecutorService()));
        }
    }

    /** Runs the load tasks and what they post to the main thread, then lets a frame lay out. */
    void settle() {
        // Background tasks can post to the main thread, and main-thread messages can queue new
        // tasks, so both are drained until a round runs no task.
        do {
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    void waitFor(Duration duration) {
        // idleFor moves the clock forward and runs every delayed message due in that span, such as
        // a 30 s ad load or a 2 s navigation.
        shadowOf(getMainLooper()).idleFor(duration);
        settle();
    }

    HomeScreen startHome() {
        // setup brings the screen to resumed, and visible shows its window so that views lay out
        // and take clicks.
        controller = Robolectric.buildActivity(HomeScreen.class).setup().visible();
        return (HomeScreen) controller.get();
    }

    /** The screen that from started last, brought up as Android would. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if nothing was started, or if a screen other than the expected one was started.
        assertNotNull("no screen started from " + from.getLocalClassName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes on its extras, as a real start would.
        controller = Robolectric.buildActivity(screen, intent).setup().visible();
        settle();
        return screen.cast(controller.get());
    }

    void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    IndexScreen openCategories() {
        HomeScreen home = startHome();
        tap(home, R.id.home_kahaniya);
        return next(home, IndexScreen.class);
    }

    IndexScreen openFavourites() {
        HomeScreen home = startHome();
        tap(home, R.id.home_fav);
        return next(home, IndexScreen.class);
    }

    void tapCategory(IndexScreen index, int position) {
        GridView grid = index.findViewById(R.id.index_grid);
        // getChildAt indexes laid-out cells, so position matches the adapter only while the grid
        // shows its first cell at the top.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        settle();
    }

    SubIndexScreen openCategory(IndexScreen index, int position) {
        tapCategory(index, position);
        return next(index, SubIndexScreen.class);
    }

    void tapStory(SubIndexScreen list, int row) {
        RecyclerView recycler = list.findViewById(R.id.recycler_sub_index);
        // row counts laid-out rows, which equal adapter positions only while the list is
        // unscrolled.
        recycler.getChildAt(row).performClick();
        settle();
    }

    DescScreen openStory(SubIndexScreen list, int row) {
        tapStory(list, row);
        return next(list, DescScreen.class);
    }

    StoryFragment page(DescScreen reader) {
        return (StoryFragment) reader.getSupportFragmentManager().findFragmentById(R.id.frame_fragment);
    }

    String storyTitle(DescScreen reader) {
        return page(reader).story.getTitle();
    }

    Dialog exitDialog(DescScreen reader) {
        // In the reader, back raises the exit dialog instead of leaving; the dialog returned is
        // the latest one shown anywhere.
        reader.onBackPressed();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    void answer(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        settle();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The colour at the middle of what an ImageView shows; Glide's crossfade counts by its end. */
    static int colour(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable)
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        // getCurrent unwraps state-list and level drawables to the one actually drawn.
        drawable = drawable.getCurrent();
        // A drawable that is neither a BitmapDrawable nor a GlideBitmapDrawable fails here with a
        // ClassCastException.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : ((GlideBitmapDrawable) drawable).getBitmap();
        // The centre pixel, for example (50, 50) in a 100 by 100 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int readInt(StoryDatabase db, String sql) {
        // The query must return a row: moveToFirst's result is not checked, so an empty result
        // makes getInt throw.
        Cursor cursor = db.database.rawQuery(sql, null);
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        return value;
    }

    StoryDatabase openDatabase() {
        // Each call opens a new StoryDatabase on the application context, separate from any
        // instance a screen holds, running ensureDatabase before openDatabase.
        StoryDatabase db = new StoryDatabase(RuntimeEnvironment.getApplication());
        db.ensureDatabase();
        db.openDatabase();
        return db;
    }
}

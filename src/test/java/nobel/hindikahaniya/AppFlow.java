package nobel.hindikahaniya;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import util.AppConstants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does, from HomeScreen on, with the phone's part done by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {

    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void newProcess() {
        // A phone's storage is mounted; each test starts as a fresh process of the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(background);
        AppConstants.listState = null;
    }

    /** Runs the load tasks and whatever they post to the main thread, until both are quiet. */
    void settle() {
        do {
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0);
        // Lets a layout pass run on the next frame.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    HomeScreen startHome() {
        return Robolectric.buildActivity(HomeScreen.class).setup().visible().get();
    }

    /** The screen that from started last, brought up as Android would. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getLocalClassName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        settle();
        return activity;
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

    SubIndexScreen openCategory(IndexScreen index, int position) {
        GridView grid = index.findViewById(R.id.index_grid);
        View cell = grid.getChildAt(position);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        settle();
        return next(index, SubIndexScreen.class);
    }
}

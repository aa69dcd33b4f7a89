/*
 * Runs the app's start outside a device. main hands this class to JUnit, whose Robolectric runner
 * calls start, and the exit status reports whether it passed. start brings HomeScreen through its
 * launch lifecycle, then prints every sibling of the kahaniya button with its resource name and
 * whether it is shown.
 */
package nobel.hindikahaniya;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric stands in for the phone and launches HomeScreen as Android launches the
 * app (created, started, resumed, visible), then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // JUnitCore honours the RunWith annotation, so start runs inside Robolectric's Android and
        // not on the plain JVM.
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exits with 1 on any failure and 0 otherwise, so a calling script can tell the two apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // A phone's storage is mounted; Robolectric's reads "removed" until it is set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().visible().get();
        // The kahaniya button's parent is taken as the group that holds all the home buttons.
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.home_kahaniya).getParent();
        System.out.println("HomeScreen started, resumed and visible, with " + buttons.getChildCount() + " buttons:");
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            // getResourceEntryName needs each child to carry an id from resources; a child without
            // one throws and fails the run.
            System.out.println("  " + home.getResources().getResourceEntryName(button.getId())
                    + (button.isShown() ? " (shown)" : " (hidden)"));
        }
    }
}

/*
 * Test that boots the launcher activity and prints the visible text of its first screen. start()
 * sends AsyncTask work to a paused executor before any activity exists. It then builds the
 * activity from the package's launch intent and drains the executor and then the main looper. Only
 * after that does print walk the decor view tree, followed by any dialog still showing.
 */
package in.tormelix.codelikesachindhane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start example, doing the host's part and no more: it launches the manifest's
 * launcher activity in Robolectric and prints what the first screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app's AsyncTask runs here, when the host lets it.
        PausedExecutorService background = new PausedExecutorService();
        // This must run before the activity is built, so that tasks started during setup wait in
        // background until runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();
        // Background work runs first, and the looper idles afterwards. This is the order that lets
        // results which the tasks post to the main thread be handled before printing.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen " + launch.getComponent().getShortClassName() + ":");
        print(activity.getWindow().getDecorView());
        // getLatestDialog may return a dialog that was already dismissed, hence the isShowing
        // check. Null means no dialog was ever shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView());
        }
    }

    /** Prints the texts that a view shows, and an adapter view's rows. */
    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // AdapterView is itself a ViewGroup, so it has to be tested first. Its rows are printed
        // from the adapter's items rather than from its child views.
        if (view instanceof AdapterView) {
            Adapter rows = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                if (rows.getItem(i) != null) {
                    System.out.println("  row: " + rows.getItem(i));
                }
            }
        } else if (view instanceof TextView) {
            // Buttons and other TextView subclasses print their text here too.
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

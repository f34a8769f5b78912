/*
 * Runs the app from its start page and prints each screen it reaches. The start page is built and
 * printed, the main looper is advanced 3 seconds so its delayed navigation fires, and any activity
 * it started is built from that intent. The test then waits until no progress dialog is showing
 * and prints the second screen. Printing walks the view tree depth first for visible text, then
 * reports the latest toast and any showing alert dialog.
 */
package com.talbelix.disaster.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbelix.disaster.mobile.province.home.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * The start: runs the app in its host (server replacement, BeiDou stand-in, permissions granted),
 * lets the 3 s splash pass and prints the screen it reached and what it shows.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        print(activity);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // The started class is resolved by name from the intent's component and must be an
            // Activity, or asSubclass throws ClassCastException.
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(c, next).setup().get();
            TestHost.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                    && ShadowDialog.getLatestDialog().isShowing())); // its server calls finish
            print(activity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        texts(activity.getWindow().getDecorView());
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Reset after reporting so the second screen's print shows only toasts raised after the
        // first.
        ShadowToast.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getMessage());
        }
    }

    private static void texts(View view) {
        // A GONE or INVISIBLE view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String hint = t.getHint() == null ? "" : " (hint: " + t.getHint() + ")";
            // A text view with neither text nor hint prints nothing; an empty field with a hint
            // still prints, showing only the hint part.
            if (t.getText().length() > 0 || !hint.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + t.getText() + hint);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

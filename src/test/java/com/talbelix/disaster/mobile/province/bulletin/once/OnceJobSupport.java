/*
 * Shared base for the initial-report job tests. Before each test it resets the test server and
 * logs in through a created but not started sub-list activity. Its helpers wait for the next
 * started screen or a loaded list, fire menu actions directly, and build row views.
 */
package com.talbelix.disaster.mobile.province.bulletin.once;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceSubListActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** Logged in as the seed account ("remember me"), kinds and index items loaded as Home does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public abstract class OnceJobSupport {

    @Before
    public void logIn() throws Exception {
        TestHost.server().reset();
        TestHost.logIn(Robolectric.buildActivity(OnceSubListActivity.class).create().get(), true, true);
    }

    /** Waits for the activity's next started screen and returns its intent. */
    static Intent next(final Activity a) throws Exception {
        // Peeking waits without consuming the intent, and the get below then takes it; the intent
        // is returned whatever screen it targets.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static void menu(Activity a, int id) {
        // The fake menu item goes straight to the handler, with no inflated menu involved.
        a.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static ListView loadedList(Activity a, int id) throws Exception {
        final ListView list = (ListView) a.findViewById(id);
        // A list counts as loaded once its adapter has been set.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static View row(ListView list, int i) {
        // The row view is built fresh through the adapter, not taken from the screen; i must be
        // below the adapter's count.
        return list.getAdapter().getView(i, null, list);
    }
}

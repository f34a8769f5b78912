package com.talbelix.disaster.mobile.province.bulletin.once;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceSubListActivity;
import com.talbelix.disaster.mobile.province.handler.SystemInitHandler;
import com.talbelix.disaster.mobile.province.login.LoginHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Logged in as the seed account ("remember me"), kinds and index items loaded as Home does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public abstract class OnceJobSupport {

    @Before
    public void logIn() throws Exception {
        TestHost.server().reset();
        Activity context = Robolectric.buildActivity(OnceSubListActivity.class).create().get();
        for (IServiceProcess p : LoginHandler.buildLoginProcess(context, "demo", "demo123", true)) {
            p.execute();
        }
        for (IServiceProcess p : SystemInitHandler.buildSystemInitProcess(context, null)) {
            p.execute();
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Waits for the activity's next started screen and returns its intent. */
    static Intent next(final Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static void menu(Activity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static ListView loadedList(Activity a, int id) throws Exception {
        final ListView list = (ListView) a.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }
}

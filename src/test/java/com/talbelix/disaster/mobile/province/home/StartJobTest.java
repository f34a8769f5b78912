/*
 * Checks the splash on a fresh install. It toasts the current network type at once. Only when
 * three seconds of looper time have passed does it start LoginActivity and finish.
 */
package com.talbelix.disaster.mobile.province.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.mobile.province.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A fresh install starts on the splash, shows the network type and opens Login after 3 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class StartJobTest {

    @Test
    public void freshStartShowsNetworkTypeThenOpensLogin() {
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前网络"));
        // Advancing 2900 ms, just short of the delay, must start nothing yet.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // The further 100 ms reaches 3000 ms, when the delayed start runs.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

/*
 * Checks the start page's route on a device with model TH-NA6S and no active network. After three
 * seconds of main-looper time the page opens BeidouLogin, whose two buttons start the BeiDou
 * message and phone book screens.
 */
package com.talbelix.disaster.mobile.province.beidou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.home.StartPageActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** No network on a TH-NA6S device, the start opens the BeiDou screen, whose buttons open message and phone book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class BeidouStartJobTest {

    @Test
    public void startWithoutNetworkOnBeidouDeviceOpensBeidouScreen() {
        // ShadowBuild changes Build.MODEL for this test; Robolectric resets shadow state between
        // tests.
        ShadowBuild.setModel("TH-NA6S");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // The start page moves on only after a delay, so the looper clock is advanced 3 s to run
        // that step.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(BeidouLogin.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the captured intent, so whatever the start page put into
        // it reaches it.
        BeidouLogin login = Robolectric.buildActivity(BeidouLogin.class, next).setup().get();
        login.findViewById(R.id.btn_beidou).performClick();
        assertEquals(BdTextActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Each started activity is read right after its click, so each assert sees only the start
        // that click made.
        login.findViewById(R.id.btn_beidouPhone).performClick();
        assertEquals(BdPhoneBookActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}

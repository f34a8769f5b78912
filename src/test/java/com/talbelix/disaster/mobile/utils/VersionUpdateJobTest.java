/*
 * Robolectric tests of the version update flow. An application subclass publishes a newer APK on
 * the test host's server before the app starts, so the start-up check finds it, and each test
 * first waits for VersionUtil.isUpdate() to reflect that check. Opening SettingActivity then shows
 * the offer dialog. Its positive button downloads the file with a progress dialog and starts an
 * install intent; its negative button closes the offer, and a later screen shows none. Other tests
 * rerun checkVersionUpdate after resetting or republishing on the server, covering no newer
 * version, a download that names no file, and no network.
 */
package com.talbelix.disaster.mobile.utils;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The start's version check finds a newer APK; the next screen offers it; "now" downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VersionUpdateJobTest.NewerApkApp.class)
public class VersionUpdateJobTest {

    /** The app started while the server offers version 255 (the app is 254). */
    public static class NewerApkApp extends HostedApp {
        /**
         * The reset and publish happen before super.onCreate, so a check made while the
         * application starts already sees the newer version.
         */
        @Override
        public void onCreate() {
            TestHost.server().reset();
            TestHost.server().publishApk(255, new byte[10000]);
            super.onCreate();
        }
    }

    /**
     * Waits until VersionUtil.isUpdate() equals the expected value, the sign that a check has
     * ended with that outcome.
     */
    private static void awaitCheck(boolean update) {
        waitFor(() -> VersionUtil.isUpdate() == update);
    }

    @Test
    public void newerApkIsOfferedDownloadedAndInstalled() {
        awaitCheck(true);
        // External storage is reported mounted before the screen opens; the file is expected in
        // DOWNLOAD_SAVE_DIR.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts the download; idling lets the progress dialog appear.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The install intent being started marks the end of the download.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file holds all 10000 published bytes, and the progress maximum below matches that
        // size.
        assertEquals(10000, apk.length());
        assertEquals(Constants.VersionUpdateConstant.DOWNLOAD_SAVE_DIR, apk.getParentFile());
        assertEquals(10000, progress.getMax());
        assertTrue(progress.getProgress() > 0);
        // One more idle runs the queued dismissal of the progress dialog.
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isShowing());
    }

    @Test
    public void aDownloadThatNamesNoFileEndsAsAFailedDownload() throws Exception {
        awaitCheck(true);
        // Clearing the server and checking again turns the flag off, so the later true comes from
        // the version 256 publish.
        TestHost.server().reset();
        ProvinceDisasterApp app = (ProvinceDisasterApp) RuntimeEnvironment.getApplication();
        app.checkVersionUpdate();
        awaitCheck(false);
        // The extra null argument publishes version 256 with a download that names no file.
        TestHost.server().publishApk(256, new byte[100], null);
        app.checkVersionUpdate();
        awaitCheck(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Throwable> crashes = new CopyOnWriteArrayList<>(); // an uncaught throw ends the app on a device
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught throws from any thread are collected instead of handled by the default handler,
        // so the test can assert that none happened.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            // The looper is idled inside the condition, so main-thread work posted during the
            // failed download, such as closing the progress dialog, runs while waiting.
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return !progress.isShowing();
            });
            // A short pause lets any late throw reach the handler before the list is checked.
            Thread.sleep(200);
            assertEquals(Collections.emptyList(), crashes);
            // A failed download starts no install intent.
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            // The previous handler is put back so later tests keep default crash handling.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void laterClosesTheDialogAndTheNextScreenShowsNone() {
        awaitCheck(true);
        Robolectric.buildActivity(SettingActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is "later".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        Robolectric.buildActivity(SettingActivity.class).setup();
        // The second screen created no new dialog; the latest one is still the closed offer.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == dialog);
    }

    @Test
    public void noNewerApkGivesNoDialogAndNoNetworkOnlyLogs() {
        awaitCheck(true);
        ProvinceDisasterApp app = (ProvinceDisasterApp) RuntimeEnvironment.getApplication();
        TestHost.server().reset();
        app.checkVersionUpdate();
        awaitCheck(false);
        Robolectric.buildActivity(SettingActivity.class).setup();
        // With nothing newer on the server, opening the screen shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TestHost.server().publishApk(256, new byte[10]);
        // With no active network, the check fails and logs under VersionUtil.TAG, even though
        // version 256 is now published.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.checkVersionUpdate();
        waitFor(() -> !ShadowLog.getLogsForTag(VersionUtil.TAG).isEmpty());
        assertTrue(ShadowLog.getLogsForTag(VersionUtil.TAG).get(0).msg.contains("检查新版本失败"));
        // The failed check leaves the flag false.
        assertFalse(VersionUtil.isUpdate());
    }
}

/*
 * Drives LoginActivity against the shared test server. It covers field checks, wrong and right
 * passwords, and the remembered user taking the next start straight to home. It also covers a
 * BeiDou device whose card reads zero blocking login, a phone without a device id, and
 * LoginHandler's static level check. The login helper fills the form and clicks submit. Results
 * show up as toasts, started intents and the user stored through UserDao, which the tests then
 * read. setUp resets the server before each test.
 */
package com.talbelix.disaster.mobile.province.login;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talbelix.disaster.host.BdDevice;
import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.model.vo.CivilRegionalism;
import com.talbelix.disaster.mobile.model.vo.CivilRegionalismLevel;
import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.dao.impl.UserDao;
import com.talbelix.disaster.mobile.province.home.HomePageActivity;
import com.talbelix.disaster.mobile.province.home.StartPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/** Log in from the login screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class LoginJobTest {

    @Before
    public void setUp() {
        TestHost.server().reset();
    }

    /**
     * Fills in account, remember flag and password, and gives the password field focus before
     * clicking submit. It then idles the main looper so the work posted by the click runs.
     */
    private static void login(LoginActivity activity, String account, String password, boolean remember) {
        ((EditText) activity.findViewById(R.id.login_account_edit_text)).setText(account);
        ((CheckBox) activity.findViewById(R.id.login_auto_check_box)).setChecked(remember);
        EditText passwordText = (EditText) activity.findViewById(R.id.login_password_edit_text);
        passwordText.setText(password);
        passwordText.requestFocus();
        shadowOf(activity).setCurrentFocus(passwordText); // Robolectric's getCurrentFocus reads only this
        activity.findViewById(R.id.smBtn).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginChecksFieldsAndPasswordRemembersTheUserAndOpensHome() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty account is refused first, even with a valid password.
        login(activity, "", "demo123", true);
        assertEquals(activity.getString(R.string.prompt_login_username_empty), ShadowToast.getTextOfLatestToast());
        login(activity, "demo", "", true);
        assertEquals(activity.getString(R.string.prompt_login_password_empty), ShadowToast.getTextOfLatestToast());

        login(activity, "demo", "wrong", true);
        // A wrong password shows an error toast, starts nothing and stores no user, even with
        // remember checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("用户名或密码错误"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(new UserDao(activity).getUser());

        login(activity, "demo", "demo123", true);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.user_auth_success), ShadowToast.getTextOfLatestToast());
        // With remember checked, a successful login loads cr-100 and its three child relations
        // into the app and stores the user.
        assertEquals(3, activity.getDisasterApp().getUser_2().getRelation().getCreditionRelations().size());
        assertEquals("cr-100", new UserDao(activity).getUser().getRelation().getCreditionRelationId());

        // the next start finds the remembered user and goes straight to Home
        ProvinceDisasterApp app = activity.getDisasterApp();
        // Clearing the app's data and loading the stored user again stands in for a new process.
        // The splash then waits three seconds and opens home instead of login.
        app.clearData();
        app.initUserInfo();
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onBeidouDeviceWhoseCardReadsZeroTheLoginAsksToOpenBeidouAndGoesNoFurther() {
        // This model together with a card value of 0 puts the app on its BeiDou path. The old card
        // value is restored in finally so later tests see it.
        ShadowBuild.setModel("TH-NA6S");
        BdDevice device = TestHost.device();
        int card = device.card;
        device.card = 0;
        try {
            ShadowLooper.idleMainLooper(); // the start's BeiDou bind connects
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The prompt is already showing as soon as login is built.
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请打开北斗开关", shadowOf(prompt).getMessage().toString());
            prompt.dismiss();
            // Even with empty fields, pressing submit only brings the BeiDou prompt back and shows
            // no toast.
            login(activity, "", "", false);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertNull(ShadowToast.getLatestToast()); // the empty account is not even checked
        } finally {
            device.card = card;
        }
    }

    @Test
    public void aDeviceWithoutDeviceIdOpensTheLoginScreenAndLogsIn() throws Exception {
        ProvinceDisasterApp app = (ProvinceDisasterApp) RuntimeEnvironment.getApplication();
        // The null device id is set before setImei runs, so the app picks up the missing id as it
        // would at start.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        app.setImei(); // as the start page does once permissions are granted
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With remember off and no device id, login still reaches home.
        login(activity, "demo", "demo123", false);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelCheckAcceptsOnlyTheLevelsOfAuthLevel() {
        // The relation's level number is 2. loginAuthentication is true only when the given levels
        // include "2"; it is false for a list without it, an empty list and null.
        CreditionRelation relation = new CreditionRelation("cr-1");
        relation.setCivilRegionalism(new CivilRegionalism());
        relation.getCivilRegionalism().setCivilRegionalismLevel(new CivilRegionalismLevel());
        relation.getCivilRegionalism().getCivilRegionalismLevel().setCivilRegionalismLevelNumber(new BigDecimal(2));
        assertTrue(LoginHandler.loginAuthentication(new String[] {"1", "2"}, relation));
        assertFalse(LoginHandler.loginAuthentication(new String[] {"3"}, relation));
        assertFalse(LoginHandler.loginAuthentication(new String[0], relation));
        assertFalse(LoginHandler.loginAuthentication(null, relation));
    }
}

/*
 * Robolectric test that stores a user through UserDao, loads it into the application, and then
 * checks the settings screen's about summary and its logout flow. The flow ends with the user gone
 * from both the database and the application, and Login started.
 */
package com.talbelix.disaster.mobile.province.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;

import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.User;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.dao.impl.UserDao;
import com.talbelix.disaster.mobile.province.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings shows the version under "about"; logout, confirmed, forgets the user and opens Login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class SettingJobTest {

    @Test
    public void aboutShowsTheVersionAndLogoutForgetsTheUser() {
        ProvinceDisasterApp app = (ProvinceDisasterApp) RuntimeEnvironment.getApplication();
        // A user must exist both in the database and in the application (via initUserInfo) so that
        // logout has something to remove from each.
        new UserDao(app).addUser(new User("demo", "demo123", "示例省", new CreditionRelation("cr-100")));
        app.initUserInfo();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings fragment fills the activity's content view, so it is found under
        // android.R.id.content.
        SettingFragment fragment = (SettingFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The summary is the string resource followed directly by the version text, with nothing
        // between.
        assertEquals(activity.getString(R.string.string_about_summary) + "2.5.4",
                fragment.findPreference(SettingFragment.KEY_ABOUT).getSummary().toString());

        Preference logout = fragment.findPreference(SettingFragment.KEY_LOGOUT);
        // The listener is called directly instead of clicking a list row.
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.prompt_logout_system_dialog_msg), shadowOf(dialog).getMessage());
        // Only the positive button confirms. The user is removed, and Login opened, only after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the confirmation before the results are checked.
        ShadowLooper.idleMainLooper();
        assertNull(new UserDao(app).getUser());
        assertNull(app.getUser_2());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

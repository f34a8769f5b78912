/*
 * Covers HomePageActivity with the hosted app. With a stored user loaded into the app, home runs
 * its first-run load, fills the local kind and index tables, shows the region name and opens the
 * four entry pages. Without a user, home sends the user back to login. SystemInitHandler builds
 * first-run steps only for tables that are still empty. setUp resets the shared server and keeps
 * the ProvinceDisasterApp, whose current user the tests set and read.
 */
package com.talbelix.disaster.mobile.province.home;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.model.vo.User;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainListActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;
import com.talbelix.disaster.mobile.province.bulletin.receive.list.ReceiveListActivity;
import com.talbelix.disaster.mobile.province.bulletin.record.list.RecordListActivity;
import com.talbelix.disaster.mobile.province.dao.impl.DisasterKindDao;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemDroughtDao;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemNormalDao;
import com.talbelix.disaster.mobile.province.dao.impl.UserDao;
import com.talbelix.disaster.mobile.province.handler.SystemInitHandler;
import com.talbelix.disaster.mobile.province.login.LoginActivity;
import com.talbelix.disaster.mobile.province.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

/** Home after a remembered login: first-run load, the region name, the four entries, the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class HomeJobTest {

    private ProvinceDisasterApp app;

    @Before
    public void setUp() {
        TestHost.server().reset();
        // The cast succeeds because the HostedApp named in @Config is a ProvinceDisasterApp.
        app = (ProvinceDisasterApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks an entry button and waits until a started activity is queued. It then takes that
     * intent and returns its class name, and taking it empties the queue for the next call.
     */
    private String opens(HomePageActivity home, int button) throws InterruptedException {
        home.findViewById(button).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeLoadsTheLocalTablesShowsTheRegionAndOpensItsEntries() throws Exception {
        new UserDao(app).addUser(new User("demo", "demo123", "示例省", new CreditionRelation("cr-100")));
        // initUserInfo loads the stored user into the app before home is built, as a remembered
        // login would.
        app.initUserInfo();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The success toast marks that home's authentication is done, after which the local tables
        // are checked.
        waitFor(() -> "用户认证成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("示例省", ((TextView) home.findViewById(R.id.userTV)).getText().toString());
        // The kind and both index tables are only non-empty if the first-run load has run.
        assertFalse(new DisasterKindDao(home).getDisasterKinds().isEmpty());
        assertFalse(new IndexItemNormalDao(home).getIndexItems().isEmpty());
        assertFalse(new IndexItemDroughtDao(home).getIndexItems().isEmpty());

        assertEquals(OnceListActivity.class.getName(), opens(home, R.id.id_initial_image_button));
        assertEquals(AgainListActivity.class.getName(), opens(home, R.id.id_continue_image_button));
        assertEquals(ReceiveListActivity.class.getName(), opens(home, R.id.id_receive_image_button));
        assertEquals(RecordListActivity.class.getName(), opens(home, R.id.id_record_image_button));
        // without its relation tree an entry loads it again first
        app.getUser_2().setRelation(new CreditionRelation("cr-100"));
        assertEquals(OnceListActivity.class.getName(), opens(home, R.id.id_initial_image_button));
        // After the reload, cr-100 again has its three child relations.
        assertEquals(3, app.getUser_2().getRelation().getCreditionRelations().size());

        shadowOf(home).clickMenuItem(R.id.menu_home_setting_action);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The negative button on the exit dialog must close the dialog and leave home open.
        shadowOf(home).clickMenuItem(R.id.menu_exit_system_action);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.prompt_exit_system_dialog_msg), shadowOf(exit).getMessage());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the click before isShowing and isFinishing are read.
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing() || home.isFinishing());
    }

    @Test
    public void withoutAUserHomeGoesBackToLogin() {
        app.setUser(null); // e.g. restored after the process ended, with no remembered account
        // Only create is run: home finishes during onCreate and starts LoginActivity.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).create().get();
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunLoadSkipsTablesAlreadyFilled() throws Exception {
        DisasterKind kind = new DisasterKind();
        kind.setDisasterKindId("9");
        kind.setDisasterKindName("其他");
        kind.setDisasterKindOrderNumber(BigDecimal.ONE);
        new DisasterKindDao(app).addDisasterKind(kind);
        // The kind table already holds one row, and the process is built with a null second
        // argument. Two steps remain, and none of them is for kinds.
        List<IServiceProcess> steps = SystemInitHandler.buildSystemInitProcess(app, null);
        assertEquals(2, steps.size());
        for (IServiceProcess step : steps) {
            step.execute();
        }
        // The kind table still has only the row added here, so no step wrote to it.
        assertEquals(1, new DisasterKindDao(app).getDisasterKinds().size());
        assertFalse(new IndexItemNormalDao(app).getIndexItems().isEmpty());
        assertFalse(new IndexItemDroughtDao(app).getIndexItems().isEmpty());
        // Once every table is filled, building the process again gives an empty list.
        assertTrue(SystemInitHandler.buildSystemInitProcess(app, null).isEmpty());
    }
}

/*
 * Exercises the receive flow against the in-process DisasterServer. setUp resets the server, opens
 * home and follows its receive button into a ReceiveListActivity controller kept in a field. Each
 * test opens a report's row, drives the check page's menu and reject dialog, then asserts the
 * status and overrule text stored on the server. The rows, open, awaitFinish and reject helpers
 * share that controller and Robolectric's static dialog and looper state. A test must pause and
 * resume the list to see rows change after an action.
 */
package com.talbelix.disaster.mobile.province.bulletin.receive;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talbelix.disaster.host.DisasterServer;
import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.once.item.OnceSubItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.receive.check.ReceiveCheckActivity;
import com.talbelix.disaster.mobile.province.bulletin.receive.list.ReceiveListActivity;
import com.talbelix.disaster.mobile.province.home.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Receive or reject the lower regions' reports (ReceiveListActivity, ReceiveCheckActivity, OnceSubItemActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class ReceiveJobTest {

    /**
     * Reset in setUp, so each test starts from the same fixture reports whatever the previous test
     * changed.
     */
    private DisasterServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        server.reset();
        HomePageActivity home = TestHost.openHome();
        home.findViewById(R.id.id_receive_image_button).performClick();
        // The list is built from the intent home actually started, so it gets the extras home
        // attaches. The controller is kept so tests can pause and resume it later.
        list = Robolectric.buildActivity(ReceiveListActivity.class, shadowOf(home).getNextStartedActivity());
        list.setup();
    }

    private ActivityController<ReceiveListActivity> list;

    /**
     * Rows load asynchronously, so this polls until the adapter exists and holds exactly count
     * rows. Waiting on the exact count also asserts how many reports are listed.
     */
    private ListAdapter rows(final int count) throws Exception {
        final ListView view = (ListView) list.get().findViewById(R.id.receive_list_view);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view.getAdapter();
    }

    /** Opens the row of this report and returns the intent of the page it starts. */
    private Intent open(String reportId, int count) throws Exception {
        // Going through rows first means the click never lands on a half-loaded list.
        ListAdapter adapter = rows(count);
        ListView view = (ListView) list.get().findViewById(R.id.receive_list_view);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (reportId.equals(((DisasterResultSet) adapter.getItem(i)).getDisasterReport().getReportId())) {
                // Every row whose report id matches is clicked with a fresh row view from the
                // adapter, and the position doubles as the row id. If no row matches, nothing is
                // clicked and the wait below finds no started activity.
                view.performItemClick(adapter.getView(i, null, view), i, i);
            }
        }
        // A one-element array lets the lambda pass the intent out, since captured locals must be
        // effectively final. getNextStartedActivity also removes the intent, so a later open only
        // sees newer starts.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            started[0] = shadowOf(list.get()).getNextStartedActivity();
            return started[0] != null; });
        return started[0];
    }

    /**
     * Finishing is the signal that the page has handled its action, so server state can be
     * asserted right after.
     */
    private static void awaitFinish(final Activity page) throws Exception {
        waitFor(() -> page.isFinishing());
    }

    @Test
    public void receiveThenRejectFromTheList() throws Exception {
        // Two reports are listed at first, and r-1's row opens ReceiveCheckActivity.
        Intent intent = open("r-1", 2);
        assertEquals(ReceiveCheckActivity.class.getName(), intent.getComponent().getClassName());
        ReceiveCheckActivity check = Robolectric.buildActivity(ReceiveCheckActivity.class, intent).setup().get();
        // the totals fragment's list (a fragment's view takes the id of its tag)
        ListView values = (ListView) check.findViewById(R.id.item_total_fragment);
        // Every totals row is searched for 1200 rather than one fixed position, so the order of
        // the totals does not matter to the check.
        boolean shown = false;
        for (int i = 0; i < values.getAdapter().getCount(); i++) {
            shown |= "1200".equals(((android.widget.TextView) values.getAdapter().getView(i, null, values)
                    .findViewById(R.id.item_total_value)).getText().toString());
        }
        assertTrue("A008 of r-1 shown", shown);
        // Receiving needs no dialog; the menu click alone does it.
        shadowOf(check).clickMenuItem(R.id.menu_check_receive_action);
        awaitFinish(check);
        assertEquals(DisasterServer.RECEIVED, server.getReport("r-1").status);

        // Pausing and resuming makes the list load again, after which only r-2 is left, hence the
        // count of 1.
        list.pause().resume();
        intent = open("r-2", 1);
        check = Robolectric.buildActivity(ReceiveCheckActivity.class, intent).setup().get();
        // Reject opens a reason dialog that the reject helper fills and confirms. The reason is
        // then stored on the server under fa-r-2.
        shadowOf(check).clickMenuItem(R.id.menu_check_reject_action);
        reject(check, "数据有误，请核实");
        awaitFinish(check);
        assertEquals(DisasterServer.OVERRULED, server.getReport("r-2").status);
        assertEquals("数据有误，请核实", server.getOverrule("fa-r-2"));
        list.pause().resume();
        // With both reports handled, the reloaded list is empty.
        rows(0);
    }

    /** OnceSubItemActivity: an empty reason is refused with its prompt and sends nothing; a reason is sent. */
    @Test
    public void onceSubItemRejectNeedsAReason() throws Exception {
        // The row's intent is re-targeted at OnceSubItemActivity, so that page gets the report
        // extras the list builds.
        Intent intent = open("r-1", 2).setClass(list.get(), OnceSubItemActivity.class);
        OnceSubItemActivity page = Robolectric.buildActivity(OnceSubItemActivity.class, intent).setup().get();
        shadowOf(page).clickMenuItem(R.id.menu_check_reject_action);
        // A reason of only blanks counts as empty: the page shows its prompt toast, r-1 stays
        // SUBMITTED and no overrule is stored.
        reject(page, "   ");
        assertEquals(page.getString(R.string.alert_reject_empty_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(DisasterServer.SUBMITTED, server.getReport("r-1").status);
        assertNull(server.getOverrule("fa-r-1"));

        // A fresh dialog is opened for the second try, and reject always reads the latest one.
        shadowOf(page).clickMenuItem(R.id.menu_check_reject_action);
        reject(page, "请补报死亡人口");
        awaitFinish(page);
        assertEquals(DisasterServer.OVERRULED, server.getReport("r-1").status);
        assertEquals("请补报死亡人口", server.getOverrule("fa-r-1"));
    }

    /**
     * Fills in and confirms the most recently shown alert dialog, taking its custom view to be the
     * EditText itself. It then idles the main looper so handlers posted by the click run before
     * the caller asserts.
     */
    private static void reject(Activity page, String reason) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reason);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}

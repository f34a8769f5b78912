/*
 * Robolectric tests walk a continue report through its screens against the in-process test server:
 * the list's action button creates or reopens a report, the entry page opens the sub-area picker
 * and photo page, and its save and report actions return to the list. Each screen is built from
 * the intent the previous one started, and the report travels as a serialized extra. The
 * assertions check the page model, the server's record of the report (count, values, children,
 * status) and the local operation log. The static helpers poll through waitFor, because the
 * screens load and save in the background.
 */
package com.talbelix.disaster.mobile.province.bulletin.again;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talbelix.disaster.host.DisasterServer;
import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.process.ServiceProcessHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.item.AgainEditItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainListActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainSubListActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.photo.AgainEditPhotoActivity;
import com.talbelix.disaster.mobile.province.dao.impl.ReportedRecordDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Continue reports, from the list through create, sub areas, photos, save and report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class AgainReportJobTest {

    /**
     * Server handle, reset in logIn so every test starts from the seeded reports; the tests read
     * and even change its report objects directly.
     */
    private DisasterServer server;
    /**
     * The list activity is only created in logIn, where it serves as the login context; each test
     * starts and resumes it itself, which is when the rows load.
     */
    private ActivityController<AgainListActivity> listController;

    /** Logs in with the seed account (remembered) and loads the index items, as Home does the first time. */
    @Before
    public void logIn() throws Exception {
        server = TestHost.server();
        server.reset();
        // Only create() runs here, so the list shows no rows until a test moves it further through
        // its lifecycle.
        listController = Robolectric.buildActivity(AgainListActivity.class).create();
        TestHost.logIn(listController.get(), true, true);
    }

    /** The list row of the report, once the list shows it. */
    static View row(final Activity a, final String reportId) throws Exception {
        // The sub-area picker shows its rows in base_list_view, and the other lists use
        // bulletin_list_view.
        final ListView list = (ListView) a.findViewById(a instanceof AgainSubListActivity
                ? R.id.base_list_view : R.id.bulletin_list_view);
        // A one-element array lets the lambda hand the found view back out, since a lambda can
        // only capture effectively final locals.
        final View[] row = new View[1];
        waitFor(() -> {
            ListAdapter ad = list.getAdapter();
            // A null adapter, or one with no rows yet, skips the loop, so the check returns false
            // and is tried again.
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                // When several rows carry the same report id, the last one wins, because row[0] is
                // overwritten.
                if (((DisasterResultSet) ad.getItem(i)).getDisasterReport().getReportId().equals(reportId)) {
                    // getView with a null convertView builds a fresh row view through the adapter,
                    // not the one on screen, so clicks on it reach the adapter's own listeners.
                    row[0] = ad.getView(i, null, list);
                }
            }
            return row[0] != null; });
        return row[0];
    }

    /**
     * Waits until the activity has started the given screen and returns that intent.
     */
    static Intent next(final Activity a, final Class<?> c) throws Exception {
        final Intent[] i = new Intent[1];
        waitFor(() -> {
            Intent n = shadowOf(a).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are dropped on the way to the wanted one.
            if (n != null && n.getComponent().getClassName().equals(c.getName())) i[0] = n;
            return i[0] != null; });
        return i[0];
    }

    /** Opens the sub-area picker from the entry page, taps the given rows, closes it and returns. */
    static void pick(ActivityController<AgainEditItemActivity> itemC, String... reportIds) throws Exception {
        final AgainEditItemActivity item = itemC.get();
        // The add action is what starts the picker; pausing the entry page next mirrors it going
        // to the background while the picker is open.
        item.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_action));
        itemC.pause();
        AgainSubListActivity sub = Robolectric.buildActivity(AgainSubListActivity.class,
                next(item, AgainSubListActivity.class)).setup().get();
        ListView lv = (ListView) sub.findViewById(R.id.base_list_view);
        for (String id : reportIds) {
            View v = row(sub, id);
            // Each tap toggles a row: picking an id that is already selected takes it out again,
            // which the tests rely on to drop sub areas.
            lv.getOnItemClickListener().onItemClick(lv, v, 0, 0);
        }
        // Confirming the selection closes the picker; resuming the entry page afterwards is when
        // it takes up the picked set and recomputes the totals.
        sub.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sub_dist_select_action));
        itemC.resume();
        // Totals are read only after the latest dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the first A008 value in the report, or null when the report has no A008 item.
     */
    static String a008(Report r) {
        for (com.talbelix.disaster.mobile.model.vo.ReportItemValue v : r.getReportItemValues()) {
            if ("A008".equals(v.getIndexItem().getIndexItemCode())) return v.getReportItemValue();
        }
        return null;
    }

    @Test
    public void continueReportFromListToSubmitted() throws Exception {
        AgainListActivity list = listController.start().resume().visible().get();
        // r-12 is the seed row that the rejection test treats as overruled, and its row is shown
        // with a red background.
        assertEquals(Color.RED, ((ColorDrawable) row(list, "r-12").getBackground()).getColor());
        row(list, "r-11").findViewById(R.id.base_list_item_action_button).performClick();
        Intent edit = next(list, AgainEditItemActivity.class);
        Report report = (Report) edit.getSerializableExtra(AbItemActivity.DISASTER_REPORT_DATA);
        // The click has already created the new report on the server, so it can be looked up by
        // the id carried in the intent.
        DisasterServer.Report created = server.getReport(report.getReportId());
        assertEquals(1, created.count);
        assertEquals(1, report.getReportCount().intValue());
        // Before any sub area is picked, the new report holds an A008 of 150.
        assertEquals("150", created.values.get("A008"));

        ActivityController<AgainEditItemActivity> itemC = Robolectric.buildActivity(AgainEditItemActivity.class, edit).setup();
        AgainEditItemActivity item = itemC.get();
        pick(itemC, "r-1", "r-2");
        // With r-1 and r-2 picked, A008 becomes their sum, 1200 + 800 = 2000, replacing the 150
        // rather than adding to it.
        assertEquals("2000", a008(item.getReport()));
        pick(itemC, "r-2");
        assertEquals(1, item.getReport().getReports().size());
        // Unpicking r-2 leaves only r-1, so the total falls to 1200.
        assertEquals("1200", a008(item.getReport()));

        item.onOptionsItemSelected(new RoboMenuItem(R.id.menu_photo_action));
        Activity photo = Robolectric.buildActivity(AgainEditPhotoActivity.class,
                next(item, AgainEditPhotoActivity.class)).setup().get();
        photo.onOptionsItemSelected(new RoboMenuItem(R.id.menu_confirm_action));
        // Confirming on the photo page finishes it; the pause and resume below stand for the entry
        // page coming back to the front.
        assertTrue(photo.isFinishing());
        itemC.pause().resume();
        item.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_action));
        next(item, AgainListActivity.class);
        // Saving pushes the recomputed total and the remaining single child to the server report.
        assertEquals("1200", created.values.get("A008"));
        assertEquals(java.util.Arrays.asList("r-1"), created.childIds);

        list = Robolectric.buildActivity(AgainListActivity.class).setup().get();
        // The saved report is still editable, so its row button opens it on the entry page again,
        // where the report action submits it.
        row(list, created.id).findViewById(R.id.base_list_item_action_button).performClick();
        item = Robolectric.buildActivity(AgainEditItemActivity.class, next(list, AgainEditItemActivity.class)).setup().get();
        item.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reported_action));
        next(item, AgainListActivity.class);
        assertEquals(DisasterServer.SUBMITTED, created.status);
        list = Robolectric.buildActivity(AgainListActivity.class).setup().get();
        // Once the report is submitted, its row offers the continue-create label.
        assertEquals(list.getString(R.string.bulletin_list_content_create_continue),
                ((android.widget.Button) row(list, created.id).findViewById(R.id.base_list_item_action_button)).getText());
        List<ReportedRecord.OptType> logged = new ArrayList<ReportedRecord.OptType>();
        for (ReportedRecord r : new ReportedRecordDao(list).getReportedRecords()) {
            logged.add(r.getOptType());
        }
        // containsAll checks only that the three operations appear, not their order or any extra
        // entries; the message prints the whole log when the check fails.
        assertTrue(logged.toString(), logged.containsAll(java.util.Arrays.asList(ReportedRecord.OptType.CREATE,
                ReportedRecord.OptType.UPDATE, ReportedRecord.OptType.REPORT)));
    }

    @Test
    public void rejectedReportShowsServerReasonThenOpensNewEditableReport() throws Exception {
        AgainListActivity list = listController.start().resume().visible().get();
        // Tapping r-12's button first shows the server's rejection reason and only then goes on to
        // a new report.
        row(list, "r-12").findViewById(R.id.base_list_item_action_button).performClick();
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is itself an AlertDialog, so it is excluded to wait for the reason
            // dialog rather than a loading one.
            return d != null && !(d instanceof android.app.ProgressDialog) && d.isShowing(); });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(server.getOverrule("fa-r-12"), shadowOf(dialog).getMessage().toString());
        // Accepting the reason creates the new report: it starts at count 1 and stays editable,
        // while r-12 is marked overruled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Report report = (Report) next(list, AgainEditItemActivity.class)
                .getSerializableExtra(AbItemActivity.DISASTER_REPORT_DATA);
        assertEquals(1, report.getReportCount().intValue());
        assertEquals(DisasterServer.EDITABLE, server.getReport(report.getReportId()).status);
        assertEquals(DisasterServer.OVERRULED, server.getReport("r-12").status);
    }

    /** Count rule: one more than the chain's last report; a failed create logs the row's quantity + 1. */
    @Test
    public void newContinueReportCountsOnFromTheSubmittedOne() throws Exception {
        AgainListActivity list = listController.start().resume().visible().get();
        row(list, "r-11").findViewById(R.id.base_list_item_action_button).performClick();
        Report first = (Report) next(list, AgainEditItemActivity.class).getSerializableExtra(AbItemActivity.DISASTER_REPORT_DATA);
        // Marking the report submitted on the server makes its row offer a further continue report
        // built on it.
        server.getReport(first.getReportId()).status = DisasterServer.SUBMITTED;
        // Pausing and resuming the list makes it reload, so the row picks up the changed status.
        listController.pause().resume();
        View row = row(list, first.getReportId());
        row.findViewById(R.id.base_list_item_action_button).performClick();
        Report second = (Report) next(list, AgainEditItemActivity.class).getSerializableExtra(AbItemActivity.DISASTER_REPORT_DATA);
        assertEquals(2, second.getReportCount().intValue());
        // Count 2 is the first report's 1 plus one, and the server links the new report to the
        // first as its parent.
        assertEquals(first.getReportId(), server.getReport(second.getReportId()).parentReportId);

        // After the reset the server no longer knows the reports behind the row still on screen,
        // so this create fails and only the local log records it.
        server.reset();
        row.findViewById(R.id.base_list_item_action_button).performClick();
        final ReportedRecordDao dao = new ReportedRecordDao(list);
        // Two successful creates and this failed one make three log entries.
        waitFor(() -> dao.getReportedRecords().size() == 3);
        ReportedRecord failed = null;
        for (ReportedRecord r : dao.getReportedRecords()) {
            // The entry with status 9002 is taken as the failed create.
            if (r.getReportStatus() == 9002) failed = r;
        }
        // The failed create logs the row's count 1 plus one, which is 2.
        assertEquals(2, failed.getReportCount());
        assertEquals(ReportedRecord.OptType.CREATE, failed.getOptType());
    }

    /** Sub areas: a picked one already in the report is not added twice, an unpicked one leaves, a new one joins. */
    @Test
    public void pickedAndUnpickedSubReportsFollowIntoTotals() throws Exception {
        // The unstarted list only serves as the context for calling the create process directly,
        // without going through the list screen.
        final AgainListActivity ctx = listController.get();
        final Object[] out = new Object[1];
        // out receives either the created Report or the failure message, and the wait ends on
        // whichever arrives.
        ServiceProcessHandler.onExecuteProcess(AgainServiceHandler.buildCreateAgainProcess(ctx, "r-10"),
                new AbServiceHandler.ICallbackListener<Object>() {
            public void success(int code, String msg, Object result) { out[0] = result; }
            public void failure(int code, String msg) { out[0] = msg; }
            public String getPromptMsg() { return ""; }
        });
        waitFor(() -> out[0] != null);
        // The entry page is started from a hand-built intent carrying the report, just as the list
        // would pass it.
        ActivityController<AgainEditItemActivity> itemC = Robolectric.buildActivity(AgainEditItemActivity.class,
                new Intent().putExtra(AbItemActivity.DISASTER_REPORT_DATA, (Report) out[0])).setup();
        // The same Report object is checked after each pick, so the picker's changes land on it in
        // place.
        Report report = itemC.get().getReport();
        pick(itemC, "r-1");
        assertEquals(2, report.getReports().size());
        // r-10 already has one sub report worth 800, and adding r-1's 1200 gives 2000.
        assertEquals("2000", a008(report));
        pick(itemC, "r-1");
        assertEquals(1, report.getReports().size());
        // Picking r-1 a second time removes it, which leaves the original 800.
        assertEquals("800", a008(report));
        pick(itemC, "r-3");
        assertEquals(2, report.getReports().size());
        // Adding r-3's 300 gives 800 + 300 = 1100.
        assertEquals("1100", a008(report));
    }
}

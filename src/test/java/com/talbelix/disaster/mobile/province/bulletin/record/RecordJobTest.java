/*
 * Checks the local log of saves and submits shown by RecordListActivity. With nothing done, the
 * list is empty. After one save and one refused submit of an edited report, it has two rows
 * showing outcome, type, kind and times. setUp resets the shared server and opens home, and the
 * tests reach the records page through home's record button. They get an editable report by taking
 * the first receivable report's intent and re-targeting it. awaitRecords polls ReportedRecordDao
 * to learn that each action has been logged.
 */
package com.talbelix.disaster.mobile.province.bulletin.record;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbelix.disaster.host.DisasterServer;
import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.item.OnceEditItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.receive.list.ReceiveListActivity;
import com.talbelix.disaster.mobile.province.bulletin.record.list.RecordListActivity;
import com.talbelix.disaster.mobile.province.dao.impl.ReportedRecordDao;
import com.talbelix.disaster.mobile.province.home.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** RecordListActivity lists the local log of saves and submits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class RecordJobTest {

    private DisasterServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        server.reset();
        // Home is kept because both the record and receive entries start from it, and its context
        // backs the DAO reads.
        home = TestHost.openHome();
    }

    /**
     * Loading is asynchronous, so this polls until the adapter holds exactly count rows.
     */
    private static ListAdapter rows(final ListView view, final int count) throws Exception {
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view.getAdapter();
    }

    /**
     * Follows home's record button, then builds the page from the started intent so it gets
     * whatever home passes along.
     */
    private ListView openRecords() {
        home.findViewById(R.id.id_record_image_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        RecordListActivity page = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
        return (ListView) page.findViewById(R.id.record_list_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noRecordsListNothing() throws Exception {
        // A count of 0 is the whole check: a fresh database lists no records.
        rows(openRecords(), 0);
    }

    /** A save that succeeds and a submit that the server refuses are both logged and listed. */
    @Test
    public void saveAndFailedSubmitAreListed() throws Exception {
        // the first receivable report (r-1) as the app loads it, edited as an editable report
        home.findViewById(R.id.id_receive_image_button).performClick();
        final ReceiveListActivity receive = Robolectric.buildActivity(ReceiveListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) receive.findViewById(R.id.receive_list_view);
        // Both receivable rows must be loaded before the first one, at position 0, is clicked.
        list.performItemClick(rows(list, 2).getView(0, null, list), 0, 0);
        waitFor(() -> shadowOf(receive).peekNextStartedActivity() != null);
        // The started intent is re-targeted at OnceEditItemActivity with its report extra kept, so
        // the edit page works on the report the receive list loaded.
        Intent intent = shadowOf(receive).getNextStartedActivity().setClass(home, OnceEditItemActivity.class);
        String reportId = ((com.talbelix.disaster.mobile.model.vo.Report) intent.getExtras()
                .get(AbItemActivity.DISASTER_REPORT_DATA)).getReportId();
        // Marking the server report EDITABLE lets the save succeed, and awaitRecords(1) waits for
        // its log entry.
        server.getReport(reportId).status = DisasterServer.EDITABLE;
        OnceEditItemActivity edit = Robolectric.buildActivity(OnceEditItemActivity.class, intent).setup().get();
        shadowOf(edit).clickMenuItem(R.id.menu_save_action);
        awaitRecords(1);
        // Switching the report to RECEIVED before submitting makes the server refuse the submit,
        // which is still logged as the second record.
        server.getReport(reportId).status = DisasterServer.RECEIVED;
        shadowOf(edit).clickMenuItem(R.id.menu_reported_action);
        awaitRecords(2);

        ListView view = openRecords();
        ListAdapter adapter = rows(view, 2);
        // Outcomes go into a set because this test does not fix the order of the two rows. The set
        // must hold exactly one update-success label and one submit-failure label.
        Set<String> outcomes = new HashSet<String>();
        for (int i = 0; i < 2; i++) {
            View row = adapter.getView(i, null, view);
            outcomes.add(text(row, R.id.record_status_id));
            assertEquals("初报", text(row, R.id.record_type_id));
            assertEquals("洪涝", text(row, R.id.record_kind_id));
            assertEquals("2024-06-01 08:00:00", text(row, R.id.record_dist_time_id));
            // The time of logging is only checked for its date shape, since it is taken when the
            // action ran.
            assertTrue(text(row, R.id.record_time_id).matches("\\d{4}-\\d{2}-\\d{2} .*"));
        }
        Set<String> expected = new HashSet<String>();
        // Each status label joins the action and its result with a line break.
        expected.add("更新\n成功");
        expected.add("上报\n失败");
        assertEquals(expected, outcomes);
    }

    /**
     * Reads the local record table through a new DAO on home's context until exactly n records are
     * present.
     */
    private void awaitRecords(final int n) throws Exception {
        waitFor(() -> new ReportedRecordDao(home).getReportedRecords().size() == n);
    }
}

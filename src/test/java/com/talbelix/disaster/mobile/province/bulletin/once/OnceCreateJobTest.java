/*
 * Robolectric test of creating an initial report from sub reports. It moves from the sub-report
 * picker to the kind and time page, on to the entry page with its totals, out to the photo page
 * and back, and then saves to the list. Each screen is built from the intent the previous one
 * started. At the end it checks the server's copy of the report and its disaster, and the first
 * local log entry.
 */
package com.talbelix.disaster.mobile.province.bulletin.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbelix.disaster.host.DisasterServer;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.once.dist.DisasterActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.item.OnceCreateItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceSubListActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceSubListAdapter;
import com.talbelix.disaster.mobile.province.bulletin.once.photo.OnceCreatePhotoActivity;
import com.talbelix.disaster.mobile.province.bulletin.receive.check.ReceiveCheckActivity;
import com.talbelix.disaster.mobile.province.dao.impl.ReportedRecordDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Pick sub reports, a kind and the time, see the totals, open the photo page, save. */
public class OnceCreateJobTest extends OnceJobSupport {

    @Test
    public void pickedSubReportsAreTotalledAndSavedAsANewReport() throws Exception {
        OnceSubListActivity picker = Robolectric.buildActivity(OnceSubListActivity.class).setup().get();
        // loadedList waits for the adapter, because the picker fills its rows in the background.
        ListView list = loadedList(picker, R.id.base_list_view);
        assertEquals(3, list.getAdapter().getCount());
        menu(picker, R.id.menu_sub_dist_select_action);
        // Confirming with nothing picked shows an error toast and opens no page.
        assertEquals(picker.getString(R.string.toast_sub_dist_select_error), ShadowToast.getTextOfLatestToast());
        list.performItemClick(row(list, 0), 0, 0);
        list.performItemClick(row(list, 0), 0, 0);
        // Tapping the same row twice toggles it off again; selectedDistList is static and shared,
        // so the selection is checked there rather than on the view.
        assertTrue(OnceSubListAdapter.selectedDistList.isEmpty());

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        // A long press opens the check page for that row; next consumes that intent, so it does
        // not reach the page lookup below.
        assertEquals(ReceiveCheckActivity.class.getName(), next(picker).getComponent().getClassName());

        for (int i = 0; i < 3; i++) {
            list.performItemClick(row(list, i), i, i);
        }
        menu(picker, R.id.menu_sub_dist_select_action);
        DisasterActivity kinds = Robolectric.buildActivity(DisasterActivity.class, next(picker)).setup().get();
        // with sub reports picked the start time is the earliest of theirs; the month is chosen
        assertFalse(((DatePicker) kinds.findViewById(R.id.disaster_date_picker)).isEnabled());
        ((DatePicker) kinds.findViewById(R.id.disaster_month_picker)).updateDate(2024, 6, 1);
        GridView grid = (GridView) kinds.findViewById(R.id.initial_disaster_kind);
        // Tapping the kind at grid position 1 starts the entry page.
        grid.getAdapter().getView(1, null, grid).performClick();

        OnceCreateItemActivity item = Robolectric.buildActivity(OnceCreateItemActivity.class, next(kinds)).setup().get();
        ListView totals = (ListView) item.findViewById(R.id.item_total_fragment);
        // The first total row is A008 summed over the three picked sub reports, which comes to
        // 2300.
        assertEquals("2300", ((TextView) row(totals, 0).findViewById(R.id.item_total_value)).getText().toString());
        // The sub-report section shows one group per picked report.
        assertEquals(3, ((ExpandableListView) item.findViewById(R.id.item_sub_fragment)).getExpandableListAdapter().getGroupCount());

        menu(item, R.id.menu_photo_action);
        Intent photoPage = next(item);
        assertEquals(OnceCreatePhotoActivity.class.getName(), photoPage.getComponent().getClassName());
        OnceCreatePhotoActivity photos = Robolectric.buildActivity(OnceCreatePhotoActivity.class, photoPage).setup().get();
        menu(photos, R.id.menu_confirm_action);
        assertTrue(photos.isFinishing());

        // The description is set on the report object itself rather than typed into a view.
        item.getReport().setDisasterLocaleDescription("三个下级地区洪涝灾情汇总，群众生产生活受到影响，正在进一步核查。");
        menu(item, R.id.menu_save_action);
        assertEquals(OnceListActivity.class.getName(), next(item).getComponent().getClassName());

        DisasterServer.Report saved = TestHost.server().getReport(item.getReport().getReportId());
        assertEquals("2300", saved.values.get("A008"));
        assertEquals("47", saved.values.get("A009"));
        // The children are kept in the order they were picked, and EDITABLE means the report was
        // saved but not submitted.
        assertEquals(Arrays.asList("r-1", "r-2", "r-3"), saved.childIds);
        assertEquals(DisasterServer.EDITABLE, saved.status);
        DisasterServer.Disaster disaster = TestHost.server().getDisaster(saved.disasterId);
        // The start time is the earliest of the sub reports' times, as the kind page disabled its
        // own date field.
        assertEquals("2024-06-01 08:00:00", disaster.startTime);
        assertEquals("2024-07", disaster.statMonth);
        List<ReportedRecord> records = new ReportedRecordDao(item).getReportedRecords();
        assertEquals(ReportedRecord.OptType.SAVE, records.get(0).getOptType());
    }
}

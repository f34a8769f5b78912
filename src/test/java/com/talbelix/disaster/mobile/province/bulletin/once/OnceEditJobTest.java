/*
 * Robolectric test of reopening a saved initial report, editing it and submitting it. reopen
 * builds the list, clears the village flag so the entry grid is editable, and opens the first
 * row's report. field picks a value box from that grid. Focus changes drive the value checks, and
 * saving sends the values to the server in hectares while the page shows mu.
 */
package com.talbelix.disaster.mobile.province.bulletin.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talbelix.disaster.host.DisasterServer;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.once.item.OnceEditItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;
import com.talbelix.disaster.mobile.province.dao.impl.ReportedRecordDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** A saved report reopened, a value changed (checked, in mu), updated, then submitted. */
public class OnceEditJobTest extends OnceJobSupport {

    /**
     * Each call builds a new list and entry page, so the second call shows what the server
     * returned after the save.
     */
    private OnceEditItemActivity reopen() throws Exception {
        OnceListActivity list = Robolectric.buildActivity(OnceListActivity.class).setup().get();
        // a region without sub-district reports enters its own values
        list.getDisasterApp().getUser_2().getRelation().setCrforVillage(0);
        ListView rows = loadedList(list, R.id.bulletin_list_view);
        row(rows, 0).findViewById(R.id.base_list_item_action_button).performClick();
        Intent opened = next(list);
        OnceEditItemActivity item = Robolectric.buildActivity(OnceEditItemActivity.class, opened).setup().get();
        item.getReport().setDisasterLocaleDescription("示例省洪涝灾情：部分乡镇受灾，群众生产生活受到影响，正在核查。");
        return item;
    }

    /**
     * The grid holds rows of three cells, so index 3 means row 3 / 3 = 1, column 3 % 3 = 0, and
     * that cell is A013 here.
     */
    private static EditText field(OnceEditItemActivity item, int index) {
        ViewGroup grid = (ViewGroup) item.findViewById(R.id.item_linear_layout);
        return (EditText) ((ViewGroup) grid.getChildAt(index / 3)).getChildAt(index % 3).findViewById(R.id.item_value);
    }

    @Test
    public void changedValueIsUpdatedThenSubmitted() throws Exception {
        OnceEditItemActivity item = reopen();
        EditText a008 = field(item, 0), a009 = field(item, 1), a013 = field(item, 3);
        assertEquals("2000", a008.getText().toString());

        // The check runs when focus leaves A009, so moving focus to A008 is what raises the dialog
        // for 99999, which is larger than the A008 of 2000.
        a009.requestFocus();
        a009.setText("99999");
        a008.requestFocus();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("转移人口不能大于受灾人口", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the queued work after the dialog run, and it puts the old
        // value 47 back.
        ShadowLooper.idleMainLooper();
        assertEquals("47", a009.getText().toString());

        a008.requestFocus();
        a008.setText("2100");
        a013.requestFocus();
        a013.setText("15");
        // Moving focus off A013 commits its value before the save action runs.
        a009.requestFocus();
        menu(item, R.id.menu_save_action);
        assertEquals(OnceListActivity.class.getName(), next(item).getComponent().getClassName());
        DisasterServer.Report r10 = TestHost.server().getReport("r-10");
        assertEquals("2100", r10.values.get("A008"));
        // Entered as 15 mu, A013 reaches the server in hectares, 15 / 15 = 1.0000.
        assertEquals("1.0000", r10.values.get("A013"));
        assertEquals(DisasterServer.EDITABLE, r10.status);

        item = reopen();
        assertEquals("2100", field(item, 0).getText().toString());
        // Reopened, the page shows A013 in mu again, 1.0000 × 15 = 15.
        assertEquals("15", field(item, 3).getText().toString());
        menu(item, R.id.menu_reported_action);
        next(item);
        assertEquals(DisasterServer.SUBMITTED, TestHost.server().getReport("r-10").status);
        List<ReportedRecord> records = new ReportedRecordDao(item).getReportedRecords();
        assertEquals(2, records.size());
        // The save and the submit each log one record, with different operation types.
        assertTrue(records.get(0).getOptType() != records.get(1).getOptType());
    }
}

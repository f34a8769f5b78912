/*
 * Checks the one-key path. A date and a disaster kind are picked in DisasterOneKeyActivity, and
 * the app posts a new initial report straight away, moves to OnceListActivity and shows a success
 * toast. The shared test server then holds the report, and its disaster carries the picked kind
 * and date. A fresh once list finally shows two rows where OnceListJobTest saw one.
 */
package com.talbelix.disaster.mobile.province.bulletin.once;

import static org.junit.Assert.assertEquals;

import android.widget.DatePicker;
import android.widget.GridView;

import com.talbelix.disaster.host.DisasterServer;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.once.dist.DisasterOneKeyActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** One key creates the initial report at once; the once list shows it. */
public class OnceOneKeyJobTest extends OnceJobSupport {

    @Test
    public void pickedKindIsPostedAtOnceAndListed() throws Exception {
        DisasterOneKeyActivity oneKey = Robolectric.buildActivity(DisasterOneKeyActivity.class).setup().get();
        ((DatePicker) oneKey.findViewById(R.id.disaster_date_picker)).updateDate(2024, 8, 3);
        GridView grid = (GridView) oneKey.findViewById(R.id.initial_disaster_kind);
        // The click goes to the third grid cell, at position 2, and the assertion below ties that
        // cell to kind id "3".
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(OnceListActivity.class.getName(), next(oneKey).getComponent().getClassName());
        assertEquals("创建初报成功！", ShadowToast.getTextOfLatestToast());

        DisasterServer.Report created = null;
        for (DisasterServer.Report r : TestHost.server().getReports()) {
            // The new report is found by elimination: it belongs to relation cr-100, has no owner,
            // and its id is none of r-10, r-11 or r-12. If nothing matches, created stays null and
            // the lookup below throws.
            if ("cr-100".equals(r.relationId) && r.ownerId == null && !r.id.matches("r-1[0-2]")) {
                created = r;
            }
        }
        DisasterServer.Disaster disaster = TestHost.server().getDisaster(created.disasterId);
        assertEquals("3", disaster.kindId);
        // The picker's month is zero-based, so the 8 given to updateDate comes back as month 09.
        // Only the first ten characters, the date part of the stored start time, are compared.
        assertEquals("2024-09-03", disaster.startTime.substring(0, 10));
        assertEquals(3, created.childIds.size());

        OnceListActivity list = Robolectric.buildActivity(OnceListActivity.class).setup().get();
        assertEquals(2, loadedList(list, R.id.bulletin_list_view).getAdapter().getCount());
    }
}

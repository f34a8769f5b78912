/*
 * Drives the once list screen under Robolectric. It builds OnceListActivity and checks its single
 * row's kind text, time text, kind icon and action label. Clicking the action must start
 * OnceEditItemActivity carrying the serialized report, and the create menu item must start
 * OnceSubListActivity. The list, row, next-intent and menu steps go through helpers inherited from
 * OnceJobSupport.
 */
package com.talbelix.disaster.mobile.province.bulletin.once;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.item.OnceEditItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceSubListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The region's editable initial reports; a row opens its report, the menu creates one. */
public class OnceListJobTest extends OnceJobSupport {

    @Test
    public void listShowsTheRegionsDraftsAndOpensThem() throws Exception {
        OnceListActivity a = Robolectric.buildActivity(OnceListActivity.class).setup().get();
        ListView list = loadedList(a, R.id.bulletin_list_view);
        // One row is expected at the start. OnceOneKeyJobTest sees two after it creates an initial
        // report.
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("洪涝", ((TextView) row.findViewById(R.id.base_list_item_kind_text_view)).getText().toString());
        assertEquals("2024-06-01", ((TextView) row.findViewById(R.id.base_list_item_time_text_view)).getText().toString());

        ImageView kind = row.findViewById(R.id.base_list_item_kind_image_view);
        // The icon is compared by the resource id its shadow bitmap was created from, because the
        // drawable itself only holds a bitmap; the cast needs the image view to carry a
        // BitmapDrawable.
        assertEquals(R.drawable.honglao_img, shadowOf(((BitmapDrawable) kind.getDrawable()).getBitmap()).getCreatedFromResId());
        TextView action = row.findViewById(R.id.base_list_item_action_button);
        assertEquals("上报", action.getText().toString()); // the action it leads to, on a draft
        action.performClick();
        Intent opened = next(a);
        assertEquals(OnceEditItemActivity.class.getName(), opened.getComponent().getClassName());
        // The report arrives as a Serializable extra under AbItemActivity's key. Checking the size
        // of its nested list of two reports shows the whole report came along, not just its id.
        Report report = (Report) opened.getSerializableExtra(AbItemActivity.DISASTER_REPORT_DATA);
        assertEquals("r-10", report.getReportId());
        assertEquals(2, report.getReports().size());

        // The create action leads to the sub-list step rather than straight to an edit page.
        menu(a, R.id.menu_once_create_action);
        assertEquals(OnceSubListActivity.class.getName(), next(a).getComponent().getClassName());
    }
}

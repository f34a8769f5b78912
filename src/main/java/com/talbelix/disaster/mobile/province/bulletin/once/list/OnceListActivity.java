/*
 * A list of reports, loaded from the once-list query URL and drawn by OnceListAdapter. Each row's
 * button calls back into onClick, which passes the row's ActionContent to the base class's
 * onLoadReportHandler. getUrlByReport and getItemValueType supply the query for such content, and
 * skipActivityHandler receives the resulting Report and opens OnceEditItemActivity with it. The
 * menu's create action opens OnceSubListActivity. Selections held statically by AbListAdapter and
 * PhotoListAdapter are wiped whenever this screen returns to the front.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.list;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.adapter.PhotoListAdapter;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;
import com.talbelix.disaster.mobile.province.bulletin.once.item.OnceEditItemActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;

import java.util.List;

public class OnceListActivity extends AbListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.buttetin_once_list_activity;
    }

    @Override
    protected int getListViewId() {
        return R.id.bulletin_list_view;
    }

    @Override
    public AbSuperHandler<OnceListActivity> getHandler() {
        return null;
    }

    @Override
    protected void onItemClickListView(ListView listView) {

    }

    @Override
    protected void onItemLongClickListView(ListView listView) {

    }

    @Override
    protected AbListAdapter getListAdapter(List<?> resultSets) {
        // Passing this as the OnClickButtonListener is what routes row button taps back to onClick
        // below.
        return new OnceListAdapter(this, resultSets,this);
    }

    @Override
    public void onClick(View view, AbListAdapter.ActionContent actionContent) {
        onLoadReportHandler(actionContent);
    }

    @Override
    protected String getLoadListUrl() {
        return Constants.RestfulUrlConstants.getUrlByQueryOnceList(this);
    }

    @Override
    protected String getUrlByReport(AbListAdapter.ActionContent actionContent) {
        // The query combines the row's report id with the fixed type value from getItemValueType.
        return Constants.RestfulUrlConstants.getUrlByQueryOnce(this, actionContent.getReportId(),getItemValueType(actionContent));
    }

    @Override
    protected String getItemValueType(AbListAdapter.ActionContent actionContent) {
        // Every row on this list uses the same type value, whatever its ActionContent holds.
        return "1";
    }

    @Override
    public void skipActivityHandler(Report report) {
        // The report travels under AbItemActivity's DISASTER_REPORT_DATA key, the key item screens
        // are built around.
        Bundle bundle = new Bundle();
        bundle.putSerializable(AbItemActivity.DISASTER_REPORT_DATA, report);

        super.skipActivity(OnceEditItemActivity.class, bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.once_list_page_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_once_create_action:
                skipActivity(OnceSubListActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both static selection lists are cleared on each resume. Sub-district or photo choices
        // left from an earlier pass through the create flow are therefore gone when it starts
        // again from here.
        AbListAdapter.clearSelectedSubDist();
        PhotoListAdapter.clearSelectedPhotos();
    }
}

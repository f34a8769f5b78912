/*
 * A multi-select list of sub-district reports loaded from the sub-district query URL. A tap
 * toggles the row in OnceSubListAdapter's static selectedDistList and repaints it, and a long
 * press loads that report's history and opens ReceiveCheckActivity. The menu's select action needs
 * at least one selected row before it opens DisasterActivity. The selection is cleared when this
 * screen is created and when it is left via home, so each visit starts empty.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.list;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;
import com.talbelix.disaster.mobile.province.bulletin.once.dist.DisasterActivity;
import com.talbelix.disaster.mobile.province.bulletin.receive.check.ReceiveCheckActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;

import java.util.List;

public class OnceSubListActivity extends AbListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Clearing after super.onCreate drops any leftover selection before rows are first bound
        // and painted from the static list.
        OnceSubListAdapter.clearSelectedSubDist();
    }

    @Override
    protected void onItemClickListView(ListView listView) {
        // Toggle first, then repaint: setItemClickStatus reads selectedDistList, so reversing the
        // order would paint the row's old state.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnceSubListAdapter.selectedSubDist(view.getTag());
                OnceSubListAdapter.setItemClickStatus(view, view.getTag());
            }
        });
    }

    @Override
    protected void onItemLongClickListView(ListView listView) {

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row tag set in getViewHandler gives the report. Only its id and disaster
                // kind id go into the ActionContent.
                DisasterResultSet disasterResultSet = (DisasterResultSet) view.getTag();
                AbListAdapter.ActionContent actionContent = new AbListAdapter.ActionContent(disasterResultSet
                        .getDisasterReport().getReportId(), disasterResultSet
                        .getDisaster().getDisasterKind().getDisasterKindId());
                onLoadReportHandler(actionContent);
                // Returning true consumes the long press, so the tap handler does not also toggle
                // the row.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view, AbListAdapter.ActionContent actionContent) {

    }

    @Override
    protected AbListAdapter getListAdapter(List<?> resultSets) {
        return new OnceSubListAdapter(this, resultSets,this);
    }

    @Override
    protected String getUrlByReport(AbListAdapter.ActionContent actionContent) {
        // History query for the long-pressed report, with the fixed type value "1".
        return Constants.RestfulUrlConstants.getUrlByHistoryReport(this, actionContent.getReportId(),"1");
    }

    @Override
    protected String getLoadListUrl() {
        return Constants.RestfulUrlConstants.getUrlByQuerySubDistList(this);
    }

    @Override
    protected void skipActivityHandler(Report report) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(AbItemActivity.DISASTER_REPORT_DATA, report);

        // The loaded report is handed to ReceiveCheckActivity under the same DISASTER_REPORT_DATA
        // key.
        super.skipActivity(ReceiveCheckActivity.class, bundle);

    }

    @Override
    public AbSuperHandler<?> getHandler() {
        return super.getHandler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.once_select_page_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home clears the selection before leaving, unlike the select action, which keeps
                // it.
                OnceSubListAdapter.clearSelectedSubDist();
                finish();
                break;
            case R.id.menu_sub_dist_select_action:
                // With nothing selected, a toast is shown and false is returned without calling
                // the superclass, so the screen stays put.
                if(OnceSubListAdapter.selectedDistList.isEmpty()){
                    ToastUtil.showToast(OnceSubListActivity.this, R.string.toast_sub_dist_select_error);
                    return false;
                }
                // No bundle is passed here, and the chosen rows remain in the static
                // selectedDistList.
                skipActivity(DisasterActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lists sub-district reports so the user can pick which ones to include. A tap toggles the row in
 * the selection kept by AgainSubListAdapter and repaints it. A long press loads that report
 * through the base class, which this class points at the history-report URL and at
 * ReceiveCheckActivity. The select menu action and the home button both just finish the screen,
 * leaving the choice in AgainSubListAdapter's static lists.
 */
package com.talbelix.disaster.mobile.province.bulletin.again.list;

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
import com.talbelix.disaster.mobile.province.bulletin.receive.check.ReceiveCheckActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;

import java.util.List;

public class AgainSubListActivity extends AbListActivity {

    public static final String SELECTED_REPORTS = "AgainSubListActivity.SELECTED_REPORTS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onItemClickListView(ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggles first and then repaints, because setItemClickStatus paints the row from
                // the updated selection.
                AgainSubListAdapter.selectedSubDist(view.getTag());
                AgainSubListAdapter.setItemClickStatus(view, view.getTag());
            }
        });
    }

    @Override
    protected void onItemLongClickListView(ListView listView) {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                DisasterResultSet data = (DisasterResultSet) view.getTag();
                // Only the report id and kind id are filled in; getUrlByReport below reads only
                // the report id.
                onLoadReportHandler(new AbListAdapter.ActionContent(data.getDisasterReport().getReportId(),
                        data.getDisaster().getDisasterKind().getDisasterKindId()));
                // Returning true consumes the long press, so the item click listener does not also
                // toggle the selection.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v, AbListAdapter.ActionContent actionContent) {
        // do nothing.
    }

    @Override
    protected AbListAdapter getListAdapter(List<?> resultSets) {
        return new AgainSubListAdapter(this, resultSets, this);
    }

    @Override
    protected String getUrlByReport(AbListAdapter.ActionContent actionContent) {
        // History reports are always requested with value type "1".
        return Constants.RestfulUrlConstants.getUrlByHistoryReport(this, actionContent.getReportId(), "1");
    }

    @Override
    protected String getLoadListUrl() {
        return Constants.RestfulUrlConstants.getUrlByQuerySubDistList(this);
    }

    @Override
    protected void skipActivityHandler(Report report) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AbItemActivity.DISASTER_REPORT_DATA, report);
        super.skipActivity(ReceiveCheckActivity.class, bundle);
    }

    @Override
    public AbSuperHandler<?> getHandler() {
        return super.getHandler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.again_select_page_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.menu_sub_dist_select_action: {
                // Confirming the selection only closes the screen; the chosen rows stay in
                // AgainSubListAdapter's static selection.
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Lists the reports waiting for review by the current user's relation and opens one for checking.
 * onLoadListHandler posts a QueryCriteria to the receive-list URL and forwards either the result
 * list or the error message to mHandler. getListAdapter wraps results in ReceiveListAdapter.
 * Tapping a row reads the DisasterResultSet stored as its tag and passes its ids to the inherited
 * onLoadReportHandler. skipActivityHandler opens ReceiveCheckActivity with the chosen report in a
 * Bundle.
 */
package com.talbelix.disaster.mobile.province.bulletin.receive.list;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbelix.disaster.mobile.model.criteria.QueryCriteria;
import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;
import com.talbelix.disaster.mobile.province.bulletin.receive.ReceiveServiceHandler;
import com.talbelix.disaster.mobile.province.bulletin.receive.check.ReceiveCheckActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.util.List;

/**
 * 
 * 待审核快报列表页面，继承AbListActivity类. <br>
 * 
 */
public class ReceiveListActivity extends AbListActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected int getLayoutResId()
    {
        return R.layout.receive_list_activity;
    }
    
    @Override
    protected int getListViewId()
    {
        return R.id.receive_list_view;
    }

    /**
     * Returns null. The list load posts to the mHandler field inherited from the base class
     * instead.
     */
    @Override
    public AbSuperHandler<ReceiveListActivity> getHandler()
    {
        return null;
    }

    @Override
    protected void onItemClickListView(ListView listView)
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // ReceiveListAdapter.getViewHandler sets each row's tag to its DisasterResultSet,
                // so this cast holds for rows built by that adapter.
                DisasterResultSet resultSet = (DisasterResultSet)view.getTag();
                // The ActionContent carries the tapped row's report id and its disaster kind id.
                // The report id later feeds getUrlByReport.
                ReceiveListActivity.this.onLoadReportHandler(new AbListAdapter.ActionContent(resultSet
                    .getDisasterReport().getReportId(), resultSet.getDisaster().getDisasterKind()
                    .getDisasterKindId()));
            }
        });
    }
    
    /**
     * Long clicks are given no listener, so they do nothing on this list.
     */
    @Override
    protected void onItemLongClickListView(ListView listView)
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row button clicks reach this listener but do nothing here.
     */
    @Override
    public void onClick(View v, AbListAdapter.ActionContent actionContent)
    {
    }

    @Override
    protected AbListAdapter getListAdapter(List<?> resultSets)
    {
        // This activity is passed as the adapter's button listener, so button taps land in the
        // empty onClick above.
        return new ReceiveListAdapter(this, resultSets, this);
    }

    @Override
    protected String getUrlByReport(AbListAdapter.ActionContent content)
    {
        // The third argument is always "1".
        return Constants.RestfulUrlConstants.getUrlByHistoryReport(this,
            content.getReportId(), "1");
    }
    
    /**
     * Lists are loaded from this URL by onLoadListHandler.
     */
    @Override
    protected String getLoadListUrl()
    {
        return Constants.RestfulUrlConstants.getUrlByReceiveList(this);
    }

    @Override
    protected void skipActivityHandler(Report report)
    {
        // The report is passed on as a Serializable.
        Bundle bundle=new Bundle();
        // The key is the constant declared on AbItemActivity, the base class of
        // ReceiveCheckActivity.
        bundle.putSerializable(AbItemActivity.DISASTER_REPORT_DATA, report);
        super.skipActivity(ReceiveCheckActivity.class, bundle);
    }
    
    @Override
    protected void onLoadListHandler()
    {
        // The inherited mDialog is reused, so its text is replaced before it is shown.
        DialogUtil.updProgressDialog(mDialog, "正在加载待审核快报列表...");
        DialogUtil.showDialog(mDialog, true, false);
        // Results decode as a list of DisasterResultSet. Success posts that list as obj, while
        // failure posts the message String, so mHandler must tell them apart by code.
        ReceiveServiceHandler.onPostRetrunList(QueryCriteria.class, DisasterResultSet.class,
                        new AbServiceHandler.OnPostSimpleCallbackListener<QueryCriteria, List<DisasterResultSet>>()
                        {
                            @Override
                            public void success(int code, String actMsg, List<DisasterResultSet> result)
                            {
                                mHandler.sendMessage(mHandler.obtainMessage(code, result));
                            }

                            @Override
                            public void failure(int code, String actMsg)
                            {
                                mHandler.sendMessage(mHandler.obtainMessage(code, actMsg));
                            }

                            @Override
                            public String getUrl()
                            {
                                return getLoadListUrl();
                            }

                            @Override
                            public QueryCriteria getParams()
                            {
                                // Requires getUser_2() and its relation to be present. The
                                // credition relation id limits the list to that relation's
                                // reports.
                                String currentRelationId = getDisasterApp().getUser_2()
                                    .getRelation().getCreditionRelationId();
                                // Only the first of the seven criteria is set, and the other six
                                // are passed as null.
                                return new QueryCriteria(currentRelationId, null, null, null, null,
                                    null, null);
                            }

                            @Override
                            public String getPromptMsg()
                            {
                                return "加载待审核快报列表";
                            }
                        });
    }

    
}

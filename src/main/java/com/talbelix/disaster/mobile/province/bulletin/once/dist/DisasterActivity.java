/*
 * Screen where the user picks a disaster kind to build a combined report from the bulletins
 * selected in AbListAdapter.selectedDistList. Picking a kind stores it, then createReport fetches
 * the selected reports in one request. Those reports become children of a new parent report whose
 * disaster comes from the stored kind, start time and statistics month, and their item values are
 * summed into the parent. On success the report goes to OnceCreateItemActivity; on failure a
 * message goes to mHandler. getDisasterStartTime reports the earliest selected start time, or now
 * when nothing is selected.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.dist;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;

import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.Disaster;
import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.model.vo.DisasterState;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.adapter.PhotoListAdapter;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbDisasterActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;
import com.talbelix.disaster.mobile.province.bulletin.once.OnceServiceHandler;
import com.talbelix.disaster.mobile.province.bulletin.once.item.OnceCreateItemActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.handler.IndexItemHandler;
import com.talbelix.disaster.mobile.province.handler.ReportItemValueHandler;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 分配快报列表页面处理实现
 */
public class DisasterActivity extends AbDisasterActivity {

    //灾害类型
    protected DisasterKind mDisasterKind;
    //灾情起始时间
    protected String mDisasterStartTime;
    //灾情统计月份
    protected String mDisasterStatMonth;

    /**
     * Progress dialog created in onCreate and reused for every request; the handler closes it on
     * failure, and the success callback closes it after navigating.
     */
    protected Dialog mDialog;

    protected AbSuperHandler<DisasterActivity> mHandler = new AbSuperHandler<DisasterActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only Constants.ACTION_FAILURE is handled: it closes the progress dialog and
                // shows the text carried in msg.obj as a toast.
                case Constants.ACTION_FAILURE:
                    DialogUtil.closeDialog(mDialog);
                    ToastUtil.showToast(mReference.get(), (String)msg.obj);
                    break;
            }
        }
    };

    @Override
    public AbSuperHandler<DisasterActivity> getHandler() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_once_disaster);

        // Built once here so the click handlers can change its text and show it without creating a
        // new dialog.
        mDialog = DialogUtil.getSimpleProgressDialog(this, "...");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Each return to this screen clears the shared photo selection.
        super.onResume();

        //清空已选中的照片文件
        PhotoListAdapter.clearSelectedPhotos();
    }

    @Override
    public void onClickDisasterKindButton() {
        // The dialog text is changed and the dialog is shown before the request, so the user sees
        // progress while createReport runs.
        DialogUtil.updProgressDialog(mDialog, "正在处理报表数据...");
        DialogUtil.showDialog(mDialog, true, false);
        createReport(new AbServiceHandler.ICallbackListener<Report>() {

            @Override
            public void success(int code, String actMsg, Report report) {
                Bundle args = new Bundle();
                args.putSerializable(AbItemActivity.DISASTER_REPORT_DATA, report);
                skipActivity(OnceCreateItemActivity.class, args);

                DialogUtil.closeDialog(mDialog);
            }

            @Override
            public void failure(int code, String actMsg) {
                // Passes the code and text to mHandler, which shows the text and closes the dialog
                // for Constants.ACTION_FAILURE.
                mHandler.sendMessage(mHandler.obtainMessage(code, actMsg));
            }

            @Override
            public String getPromptMsg() {
                return "处理报表数据";
            }

        });
    }

    @Override
    public void setDisasterKind(DisasterKind kind) {
        // Must be set before getDisaster, getReport or isDrought run, since they dereference this
        // kind.
        mDisasterKind = kind;
    }

    @Override
    public Date getDisasterStartTime() {
        List<DisasterResultSet> resultSets = AbListAdapter.selectedDistList;
        // When bulletins are selected, the earliest start time among them is used.
        return resultSets.isEmpty() ? Calendar.getInstance().getTime() // 若未选中快报，默认为系统当前时间
                : getLeastDisasterStartTime(resultSets);
    }

    /** 获取最早灾情起始时间 */
    protected Date getLeastDisasterStartTime(List<DisasterResultSet> resultSets) {
        // Sorts in place, and the list passed from getDisasterStartTime is the shared
        // AbListAdapter.selectedDistList itself, so that list ends up ordered by ascending start
        // time.
        Collections.sort(resultSets, new Comparator<DisasterResultSet>() {
            @Override
            public int compare(DisasterResultSet lhs, DisasterResultSet rhs) {
                String lhsStartTimeStr = lhs.getDisaster().getDisasterStartTime();
                // Start times are stored as strings and parsed with the FORMATE_04 pattern on
                // every comparison, so the ordering follows the parsed dates, not the raw text.
                Date lhsStartTime = ToolsUtil.dateStrToDate(lhsStartTimeStr, ToolsUtil.DateType.FORMATE_04);
                String rhsStartTimeStr = rhs.getDisaster().getDisasterStartTime();
                Date rhsStartTime = ToolsUtil.dateStrToDate(rhsStartTimeStr, ToolsUtil.DateType.FORMATE_04);

                return lhsStartTime.compareTo(rhsStartTime);
            }
        });

        // After sorting, the first entry has the earliest start time, which is parsed once more so
        // it can be returned as a Date.
        String disasterStartTime = resultSets.get(0).getDisaster().getDisasterStartTime();
        return ToolsUtil.dateStrToDate(disasterStartTime, ToolsUtil.DateType.FORMATE_04);
    }

    @Override
    public void setDisasterStartTime(String disasterStartTime) {
        mDisasterStartTime = disasterStartTime;
    }

    @Override
    public void setDisasterStatMonth(String disasterStatMonth) {
        mDisasterStatMonth = disasterStatMonth;
    }

    @Override
    public boolean disableSelectStartTime() {
        //若选中了快报，则禁用灾情起始时间的修改
        return !AbListAdapter.selectedDistList.isEmpty();
    }

    /** 获取灾害对象 */
    protected Disaster getDisaster() {
        // Each call builds a new Disaster from the stored kind, statistics month and start time,
        // names it after the kind, and attaches the relation from getDisasterApp().getUser_2().
        Disaster disaster = new Disaster();
        disaster.setDisasterKind(mDisasterKind);
        disaster.setDisasterName(mDisasterKind.getDisasterKindName());
        disaster.setDisasterState(new DisasterState("0"));
        disaster.setDisasterStatMonth(mDisasterStatMonth);
        disaster.setDisasterStartTime(mDisasterStartTime);
        disaster.setCreditionRelation(getDisasterApp().getUser_2().getRelation());

        return disaster;
    }

    /** 获取报表对象 */
    protected Report getReport() {
        Report report = new Report();
        report.setDisaster(getDisaster());
        // The parent report carries the top-level relation, and getReports makes one child per
        // sub-relation of it.
        CreditionRelation creditionRelation = getDisasterApp().getUser_2().getRelation();
        report.setCreditionRelation(creditionRelation);
        report.setReports(getReports(creditionRelation));

        return report;
    }

    //获取报表子列表
    private List<Report> getReports(CreditionRelation creditionRelation) {
        // The list is sized to the sub-relation count. Each child gets its own new Disaster from
        // getDisaster, so no Disaster object is shared between reports; with three sub-relations,
        // three children are made.
        List<CreditionRelation> creditionRelations = creditionRelation.getCreditionRelations();
        List<Report> reports = new ArrayList<Report>(creditionRelations.size());
        for (CreditionRelation subRelation : creditionRelations) {
            Report childReport = new Report();
            childReport.setDisaster(getDisaster());
            childReport.setCreditionRelation(subRelation);

            reports.add(childReport);
        }

        return reports;
    }

    /** 灾害类型是否为旱灾 */
    protected boolean isDrought() {
        // The kind ID is compared as a string; ID "1" selects the DROUGHT index items in
        // getIndexItems, and any other ID selects the NORMAL ones.
        return mDisasterKind.getDisasterKindId().equals("1");
    }

    /** 获取父报表单灾害指标列表 */
    public List<IndexItem> getIndexItems() {
        return IndexItemHandler.getIndexItems(this,
                isDrought() ? IndexItemHandler.IndexItemType.DROUGHT : IndexItemHandler.IndexItemType.NORMAL);
    }

    /** 根据快报ID，创建报表对象 */
    protected void createReport(final AbServiceHandler.ICallbackListener<Report> listener) {
        OnceServiceHandler.onGetRetrunList(Report.class, new AbServiceHandler.OnGetSimpleCallbackListener<List<Report>>() {
            @Override
            public void success(int code, String actMsg, List<Report> reports) {
                // The fetched children are not modified; the parent gets a fresh Disaster, the
                // user's top-level relation, and item values computed from the children.
                Report report = new Report();
                report.setDisaster(getDisaster());
                CreditionRelation creditionRelation = getDisasterApp().getUser_2().getRelation();
                report.setCreditionRelation(creditionRelation);
                report.setReports(reports);//获取子报表表单
                // The parent values come from ReportItemValueHandler.countReportItemValues, using
                // the index items of the chosen kind and the fetched child reports, so the kind
                // must be set first.
                report.setReportItemValues(ReportItemValueHandler.countReportItemValues(getIndexItems(), reports));//从子表表单，根据汇总规则，生成父表指标值

                listener.success(code, actMsg, report);
            }

            @Override
            public String getUrl() {
                List<DisasterResultSet> resultSets = AbListAdapter.selectedDistList;
                // Joins the IDs of the selected bulletins' reports with commas in selection order,
                // so reports 12 and 15 give "12,15", and sends them all in one query.
                StringBuilder reportIds = new StringBuilder();
                for (DisasterResultSet resultSet : resultSets) {
                    if (resultSets.indexOf(resultSet) != 0) {
                        reportIds.append(",");
                    }
                    reportIds.append(resultSet.getDisasterReport().getReportId());
                }

                return Constants.RestfulUrlConstants.getUrlByQueryReports(DisasterActivity.this, reportIds.toString());
            }

            @Override
            public void failure(int code, String actMsg) {
                listener.failure(code, actMsg);
            }

            @Override
            public String getPromptMsg() {
                return "加载快报列表";
            }

        });
    }
}

/*
 * Shows the list of disaster reports that can be continued and turns each row's button into one of
 * three flows. EDIT_AGAIN goes to the base class's loading. CREATE_AGAIN creates a new continued
 * report. SHOW_OVERRULE_AGAIN fetches the rejection note of an overruled report and offers to
 * create a continued report from it. Creation and overrule queries run as service process chains
 * behind a progress dialog. Creation results go to the base class's mHandler, while overrule
 * results go to the mHandler declared here, which hides that field. Both creation outcomes also
 * save a local ReportedRecord.
 */
package com.talbelix.disaster.mobile.province.bulletin.again.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.talbelix.disaster.mobile.model.vo.Overrule;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.adapter.PhotoListAdapter;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.base.process.ServiceProcessHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbBulletinServiceHandler;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;
import com.talbelix.disaster.mobile.province.bulletin.again.AgainServiceHandler;
import com.talbelix.disaster.mobile.province.bulletin.again.item.AgainEditItemActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.util.List;

public class AgainListActivity extends AbListActivity {

    /**
     * Handles overrule query results. On ACTION_SUCCESS, obj must be an Object[] holding the
     * Overrule first and the row's ActionContent second, as built in onQueryOverruleMessage.
     */
    protected AbSuperHandler<AgainListActivity> mHandler = new AbSuperHandler<AgainListActivity>(this) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Constants.ACTION_SUCCESS:
                    DialogUtil.closeDialog(mDialog);
                    onShowOverruleMessage((Overrule) ((Object[]) msg.obj)[0],
                            (AbListAdapter.ActionContent) ((Object[]) msg.obj)[1]);
                    break;
                case Constants.ACTION_FAILURE:
                    DialogUtil.closeDialog(mDialog);
                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public AbSuperHandler<AgainListActivity> getHandler() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.buttetin_again_list_activity;
    }

    @Override
    protected int getListViewId() {
        return R.id.bulletin_list_view;
    }

    @Override
    protected void onItemClickListView(ListView listView) {

    }

    @Override
    protected void onItemLongClickListView(ListView listView) {

    }

    @Override
    protected AbListAdapter getListAdapter(List<?> resultSets) {
        // Passes this activity as the button listener, so row button clicks arrive in onClick
        // below.
        return new AgainListAdapter(this, resultSets, this);
    }

    @Override
    public void onClick(View v, AbListAdapter.ActionContent actionContent) {
        // 上报单元格点击事件
        onLoadReportHandler(actionContent);
    }

    @Override
    protected void onLoadReportHandler(AbListAdapter.ActionContent actionContent) {

        // Dispatches on the action id set in AgainListAdapter.setActionBtn. EDIT_AGAIN is handed
        // to the base class's loading, and an id that matches none of the three checked constants
        // does nothing.
        if (Constants.ReportListConstant.EDIT_AGAIN == actionContent.getActionId()) {
            super.onLoadReportHandler(actionContent);

        } else {

            if (Constants.ReportListConstant.CREATE_AGAIN == actionContent.getActionId()) {
                onCreateAgainReport(actionContent);
            }

            if (Constants.ReportListConstant.SHOW_OVERRULE_AGAIN == actionContent.getActionId()) {
                // 驳回区域点击事件
                onQueryOverruleMessage(actionContent);
            }

        }

    }

    @Override
    protected String getLoadListUrl() {
        return Constants.RestfulUrlConstants.getUrlByQueryAgainList(this);
    }

    @Override
    protected String getUrlByReport(AbListAdapter.ActionContent actionContent) {
        // getItemValueType below always returns "1", so every continued-report query carries the
        // same value type.
        return Constants.RestfulUrlConstants.getUrlByQueryAgain(this, actionContent.getReportId(),
                getItemValueType(actionContent));
    }

    @Override
    protected String getItemValueType(AbListAdapter.ActionContent actionContent) {
        return "1";
    }

    @Override
    public ReportedRecord getReportedRecord(Report report, ReportedRecord.OptType optType, int status) {
        // Builds the local record from the server's Report after a successful creation. recordTime
        // and reportTime both take the current time in FORMATE_04, and status holds whatever code
        // the caller passes, which onCreateAgainReport takes from the success callback.
        ReportedRecord record = new ReportedRecord();
        record.setDistKindName(report.getDisaster().getDisasterName());
        record.setDisasterTime(report.getDisaster().getDisasterStartTime());
        record.setRecordTime(ToolsUtil.getCurrentDateToString(ToolsUtil.DateType.FORMATE_04));
        // A null report count is stored as 0.
        record.setReportCount((report.getReportCount() == null) ? 0 : report.getReportCount().intValue());
        record.setReportStage(report.getActionList().getReportStage().getReportStageName());
        record.setReportTime(ToolsUtil.getCurrentDateToString(ToolsUtil.DateType.FORMATE_04));
        record.setReportType(report.getActionList().getReportType().getReportTypeName());
        record.setOptType(optType);
        record.setReportStatus(status);
        return record;
    }

    @Override
    public void skipActivityHandler(Report report) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AbItemActivity.DISASTER_REPORT_DATA, report);
        // Opens AgainEditItemActivity with the report serialized under
        // AbItemActivity.DISASTER_REPORT_DATA.
        super.skipActivity(AgainEditItemActivity.class, bundle);
    }

    /**
     * Creates a continued report for the content's report id. It shows the progress dialog, builds
     * the process chain with AgainServiceHandler and runs it. Success posts ACTION_FINISH with the
     * result, failure posts the failure code with its message, and either way a CREATE record is
     * saved locally.
     */
    protected void onCreateAgainReport(final AbListAdapter.ActionContent content) {
        DialogUtil.updProgressDialog(mDialog, "正在创建续报...");
        DialogUtil.showDialog(mDialog, true, false);
        List<IServiceProcess> processes = AgainServiceHandler.buildCreateAgainProcess(this, content.getReportId());
        ServiceProcessHandler.onExecuteProcess(processes, new AbServiceHandler.ICallbackListener<Object>() {

            // Resolves to the base class's mHandler, not the field declared in this class, so
            // creation results are handled by the base class's handler.
            Handler mHandler = AgainListActivity.super.mHandler;

            @Override
            public void success(int code, String message, Object result) {
                mHandler.sendMessage(mHandler.obtainMessage(Constants.ACTION_FINISH, result));
                // The cast holds only if the process chain's result is a Report.
                ReportedRecord record = getReportedRecord((Report) result, ReportedRecord.OptType.CREATE, code);
                AbBulletinServiceHandler.onSaveReportedRecordHandler(AgainListActivity.this, record);
            }

            @Override
            public void failure(int code, String message) {
                // The failure code becomes the message code.
                mHandler.sendMessage(mHandler.obtainMessage(code, message));
                Log.e("lllllll", message.toString());
                // 保存本地上报操作记录
                ReportedRecord record = new ReportedRecord(
                        content.getDisasterName(),
                        content.getDisasterStartTime(),
                        content.getResultSet().getDisasterReport().getQuantity().intValue() + 1,
                        content.getResultSet().getDisasterReport().getReportType().getReportTypeName(), "续报", code,
                        ToolsUtil.getCurrentDateToString(ToolsUtil.DateType.FORMATE_04), ReportedRecord.OptType.CREATE);
                // The failure record is built from the row rather than from a server Report. Its
                // count is the row's quantity plus one (quantity 2 gives 3), and the stored code
                // is the failure code. The quantity must be non-null here because intValue is
                // called on it directly, and the result set must have been attached in
                // AgainListAdapter.setActionBtn.
                AbBulletinServiceHandler.onSaveReportedRecordHandler(AgainListActivity.this, record);
            }

            @Override
            public String getPromptMsg() {
                return "创建续报";
            }
        });
    }

    /**
     * Looks up the rejection note for the row's flow action id. On success, the Overrule and the
     * row's ActionContent are posted together to this class's mHandler, which passes them to
     * onShowOverruleMessage.
     */
    protected void onQueryOverruleMessage(final AbListAdapter.ActionContent content) {
        DialogUtil.updProgressDialog(mDialog, "正在查询驳回信息...");
        DialogUtil.showDialog(mDialog, true, false);
        ServiceProcessHandler.onExecuteProcess(
                AgainServiceHandler.buildQueryOverruleProcess(this, content.getFlowActionId()),
                new AbServiceHandler.ICallbackListener<Object>() {
                    // Unlike in onCreateAgainReport, this is the handler declared in this class.
                    Handler mHandler = AgainListActivity.this.mHandler;

                    @Override
                    public void success(int code, String message, Object result) {
                        mHandler.sendMessage(mHandler.obtainMessage(
                                Constants.ACTION_SUCCESS, new Object[] { result, content }));
                    }

                    @Override
                    public void failure(int code, String message) {
                        // The failure code becomes the message's what. The switch in this class's
                        // handler reacts, and closes the progress dialog, only when that code
                        // equals ACTION_SUCCESS or ACTION_FAILURE.
                        mHandler.sendMessage(mHandler.obtainMessage(code, message));
                        Log.i("lvlvlv", message);
                    }

                    @Override
                    public String getPromptMsg() {
                        return "查询驳回信息";
                    }
                });
    }

    /**
     * Shows the overrule description in an alert. The positive button runs onCreateAgainReport
     * with the same ActionContent, so an overruled row leads straight to creating a new continued
     * report. The negative button just closes the alert.
     */
    protected void onShowOverruleMessage(Overrule overrule, final AbListAdapter.ActionContent content) {
        AlertDialog.Builder builder = DialogUtil.getMessageAlertBuilder(this,
                overrule.getOverruleDescription(), null, null);
        builder.setPositiveButton("创建", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 创建续报
                onCreateAgainReport(content);
            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        builder.setTitle(R.string.show_overrule_detail_title);
        DialogUtil.showDialog(builder, false, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Finishes on the home button but still falls through to the super call.
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Clears the selection state kept by AbListAdapter and PhotoListAdapter every time this
        // screen resumes, including when returning from another screen.
        super.onResume();
        // 恢复标志清空
        AbListAdapter.clearSelectedSubDist();
        PhotoListAdapter.clearSelectedPhotos();
    }
}

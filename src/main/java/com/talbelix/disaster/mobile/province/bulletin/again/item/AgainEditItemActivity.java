package com.talbelix.disaster.mobile.province.bulletin.again.item;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.OnceServiceHandler;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainListActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainSubListActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.photo.AgainEditPhotoActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 续报录入页面，继承AbItemActivity类. <br>
 * Saving updates the continue report and uploads its photos; reporting also submits it. Sub areas
 * picked in AgainSubListActivity are loaded when this screen shows again.
 */
public class AgainEditItemActivity extends AbItemActivity {

    /**
     * Results of loading the picked sub area reports: 9001 refreshes the fragments, 9002 shows the
     * failure.
     */
    AbSuperHandler<AgainEditItemActivity> mHandler = new AbSuperHandler<AgainEditItemActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9001:
                    DialogUtil.closeDialog(AgainEditItemActivity.this.mDialog);
                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                    mReference.get().updateFragments();
                    break;
                case 9002:
                    DialogUtil.closeDialog(AgainEditItemActivity.this.mDialog);
                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public AbSuperHandler<?> getHandler() {
        return mHandler;
    }

    @Override
    protected void onResume() {
        // 处理在分乡列表中取消和新选中的分乡
        handleRemoveDistList();
        loadSubReports(handleSelectedDistList());
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_once_item_town_yes;
    }

    /**
     * The description check failed: let the user write it.
     */
    @Override
    protected void explainVerityEvent() {
        showExplainDialog();
    }

    /**
     * After a successful save or report, back to the continue report list.
     */
    @Override
    protected void skipActivityHandler() {
        super.skipActivityHandler();
        skipActivity(AgainListActivity.class);
        finish();
    }

    @Override
    protected List<IServiceProcess> buildUpdateServiceProcess() {
        // The upload step reads the PhotoInfo the update step returns, so it comes right after it.
        List<IServiceProcess> processes = new ArrayList<IServiceProcess>();
        processes.add(OnceServiceHandler.buildUpdateReportProcess(this));
        processes.add(OnceServiceHandler.buildUploadPhotoProcess(this));
        return processes;
    }

    @Override
    protected List<IServiceProcess> buildReportedServiceProcess() {
        List<IServiceProcess> processes = buildUpdateServiceProcess();
        processes.add(OnceServiceHandler.buildReporedReportProcess(this));
        return processes;
    }

    @Override
    protected void selectPhotoHandler() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DISASTER_REPORT_DATA, mReport);
        skipActivity(AgainEditPhotoActivity.class, bundle);
    }

    @Override
    public ReportedRecord getReportedRecord(Report report, ReportedRecord.OptType optType, int status) {
        ReportedRecord record = new ReportedRecord();
        record.setDistKindName(report.getDisaster().getDisasterName());
        record.setDisasterTime(report.getDisaster().getDisasterStartTime());
        record.setRecordTime(ToolsUtil.getCurrentDateToString(ToolsUtil.DateType.FORMATE_04));
        record.setReportCount((report.getReportCount() == null) ? 0 : report.getReportCount().intValue());
        record.setReportStage((report.getActionList() == null || report.getActionList().getReportStage() == null) ? "续报"
                : report.getActionList().getReportStage().getReportStageName());
        record.setReportTime(ToolsUtil.getCurrentDateToString(ToolsUtil.DateType.FORMATE_04));
        record.setReportType((report.getActionList() == null || report.getActionList().getReportType() == null) ? ""
                : report.getActionList().getReportType().getReportTypeName());
        record.setOptType(optType);
        record.setReportStatus(status);
        return record;
    }

    @Override
    public String getUrlByUpdateReport() {
        return Constants.RestfulUrlConstants.getUrlByUpdateAgain(this);
    }

    @Override
    public String getUrlByReportedReport(String reportId) {
        return Constants.RestfulUrlConstants.getUrlByReportedAgain(this, reportId);
    }

    @Override
    public String getUrlBySaveReport() {
        return null;
    }

    @Override
    public String getUrlByQueryReport() {
        return null;
    }

    @Override
    public String getUrlBySaveDisaster() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.again_edit_page_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_add_action:
                skipActivity(AgainSubListActivity.class);
                break;
            case R.id.menu_explain_action:
                showExplainDialog();
                break;
            case R.id.menu_photo_action:
                selectBulletinPhoto();
                break;
            case R.id.menu_save_action:
                setOptType(ReportedRecord.OptType.UPDATE);
                updateBulletinHandler();
                break;
            case R.id.menu_reported_action:
                setOptType(ReportedRecord.OptType.REPORT);
                reportedBulletinHandler();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 灾害情况说明输入框
     */
    protected void showExplainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.once_explain_title);
        final EditText editText = new EditText(this);
        editText.setHint(R.string.toast_sub_dist_explain_input);
        editText.setMinLines(4);
        editText.setText(mReport.getDisasterLocaleDescription());
        builder.setView(editText);
        builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mReport.setDisasterLocaleDescription(editText.getText().toString().trim());
            }
        });
        builder.setNegativeButton(R.string.alert_cancel, null);
        DialogUtil.showDialog(builder, true, true);
    }
}

/*
 * Entry page for a new initial disaster report, built on AbItemActivity's save, report and photo
 * flow. Values load in hectares, are shown in mu, and are converted back to hectares when a send
 * is built. A send is a list of IServiceProcess steps run in order: save (or, in subclasses,
 * update), then photo upload, then, for a report, the submit step. Subclasses such as the edit
 * page swap the list page, photo page, menu, save action and URLs through the protected hooks
 * here.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.item;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.OnceServiceHandler;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.photo.OnceCreatePhotoActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.handler.ReportItemValueHandler;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 初报新建录入页面，继承AbItemActivity类. <br>
 * Saving posts the new report and uploads its photos; reporting also submits it. The edit pages
 * extend this class and change only the hooks below.
 */
public class OnceCreateItemActivity extends AbItemActivity {

    @Override
    protected int getLayoutResId() {
        // Which item layout is used depends on isCrforVillage().
        return isCrforVillage() ? R.layout.activity_once_item_town_yes : R.layout.activity_once_item_town_no;
    }

    /**
     * The item grids show the unit-switch items in mu (亩); the server keeps hectares.
     */
    @Override
    protected void initData() {
        super.initData();
        // The top-level report and each of its sub-reports are converted, so every grid shows mu.
        ReportItemValueHandler.transformHectareToMu(mReport);
        for (Report report : mReport.getReports()) {
            ReportItemValueHandler.transformHectareToMu(report);
        }
    }

    /**
     * The description check failed: let the user write it.
     */
    @Override
    protected void explainVerityEvent() {
        showExplainDialog();
    }

    /**
     * After a successful save or report, back to the report list.
     */
    @Override
    protected void skipActivityHandler() {
        super.skipActivityHandler();
        // Opens the list from getListActivityClass() and closes this page, so Back does not return
        // to a report that has already been sent.
        skipActivity(getListActivityClass());
        finish();
    }

    /**
     * The list shown after a successful save or report: the initial report list.
     */
    protected Class<?> getListActivityClass() {
        return OnceListActivity.class;
    }

    /**
     * The photo page the photo menu opens.
     */
    protected Class<?> getPhotoActivityClass() {
        return OnceCreatePhotoActivity.class;
    }

    protected int getMenuResId() {
        return R.menu.once_create_page_menu;
    }

    /**
     * The save menu action: this page saves a new report.
     */
    protected void saveMenuAction() {
        setOptType(ReportedRecord.OptType.SAVE);
        saveBulletinHandler();
    }

    /**
     * The report stage written in the operation record.
     */
    protected String getReportStageName(Report report) {
        return "初报";
    }

    @Override
    protected List<IServiceProcess> buildSaveServiceProcess() {
        // The new-report variant: the create step followed by the photo upload.
        return buildSendServiceProcess(OnceServiceHandler.buildSaveReportProcess(this));
    }

    /**
     * Converts the unit-switch items back to hectares, then sends the report with the given step
     * and uploads its photos.
     */
    protected List<IServiceProcess> buildSendServiceProcess(IServiceProcess sendProcess) {
        // Back to hectares just before sending.
        ReportItemValueHandler.transformMuToHectare(mReport);
        // Each call converts mReport in place, so it runs once for each send that is built.
        for (Report report : mReport.getReports()) {
            ReportItemValueHandler.transformMuToHectare(report);
        }
        // The upload step reads the PhotoInfo the save/update step returns, so it comes right after it.
        List<IServiceProcess> processes = new ArrayList<IServiceProcess>();
        processes.add(sendProcess);
        processes.add(OnceServiceHandler.buildUploadPhotoProcess(this));
        return processes;
    }

    @Override
    protected List<IServiceProcess> buildReportedServiceProcess() {
        // Reporting reuses the save list and appends the submit step, so the report is stored and
        // its photos are uploaded before it is submitted.
        List<IServiceProcess> processes = buildSaveServiceProcess();
        processes.add(OnceServiceHandler.buildReporedReportProcess(this));
        return processes;
    }

    @Override
    protected void selectPhotoHandler() {
        Bundle bundle = new Bundle();
        // The photo page receives the whole current report, with any unsaved edits.
        bundle.putSerializable(DISASTER_REPORT_DATA, mReport);
        skipActivity(getPhotoActivityClass(), bundle);
    }

    @Override
    public ReportedRecord getReportedRecord(Report report, ReportedRecord.OptType optType, int status) {
        ReportedRecord record = new ReportedRecord();
        record.setDistKindName(report.getDisaster().getDisasterName());
        record.setDisasterTime(report.getDisaster().getDisasterStartTime());
        record.setRecordTime(ToolsUtil.getCurrentDateToString(ToolsUtil.DateType.FORMATE_04));
        // A missing report count is recorded as 0.
        record.setReportCount((report.getReportCount() == null) ? 0 : report.getReportCount().intValue());
        record.setReportStage(getReportStageName(report));
        record.setReportTime(ToolsUtil.getCurrentDateToString(ToolsUtil.DateType.FORMATE_04));
        // Missing action or report-type data gives an empty type name instead of a
        // NullPointerException.
        record.setReportType((report.getActionList() == null || report.getActionList().getReportType() == null) ? ""
                : report.getActionList().getReportType().getReportTypeName());
        record.setOptType(optType);
        record.setReportStatus(status);
        return record;
    }

    @Override
    public String getUrlBySaveReport() {
        return Constants.RestfulUrlConstants.getUrlByCreateInitial(this);
    }

    @Override
    public String getUrlByReportedReport(String reportId) {
        return Constants.RestfulUrlConstants.getUrlByReportedOnce(this, reportId);
    }

    @Override
    public String getUrlByUpdateReport() {
        // A new report has no update, query or disaster-save endpoint, so these return null.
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
        getMenuInflater().inflate(getMenuResId(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each case still falls through to super.onOptionsItemSelected below.
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_explain_action:
                showExplainDialog();
                break;
            case R.id.menu_photo_action:
                selectBulletinPhoto();
                break;
            case R.id.menu_save_action:
                saveMenuAction();
                break;
            case R.id.menu_reported_action:
                // The operation type is set before the handler runs, so the record it writes is
                // marked as a report.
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
        // Pre-filled with the current description, so reopening the dialog edits the existing
        // text.
        editText.setText(mReport.getDisasterLocaleDescription());
        builder.setView(editText);
        builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only OK stores the text, trimmed; Cancel leaves the report unchanged.
                mReport.setDisasterLocaleDescription(editText.getText().toString().trim());
            }
        });
        builder.setNegativeButton(R.string.alert_cancel, null);
        DialogUtil.showDialog(builder, true, true);
    }
}

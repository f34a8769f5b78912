/*
 * Lets the user edit a continue report by reusing the once-report edit flow, swapping in its own
 * layout, menu, list and photo screens and its own update and submit URLs. Each time the screen
 * resumes, it handles sub areas that were removed in the sub-area list, records how many
 * sub-reports exist, and then loads the newly picked ones. When the load succeeds, the handler
 * converts only those new sub-reports from hectares to mu and refreshes the fragments. The add
 * menu item opens the sub-area list.
 */
package com.talbelix.disaster.mobile.province.bulletin.again.item;

import android.os.Message;
import android.view.MenuItem;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainListActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainSubListActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.photo.AgainEditPhotoActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.item.OnceEditItemActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.handler.ReportItemValueHandler;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.util.List;

/**
 * 续报录入页面，继承OnceEditItemActivity类. <br>
 * Saving updates the continue report and uploads its photos; reporting also submits it. Sub areas
 * picked in AgainSubListActivity are loaded when this screen shows again.
 */
public class AgainEditItemActivity extends OnceEditItemActivity {

    /**
     * Number of sub reports before the last load; the loaded ones are appended after them.
     */
    private int mSubReportCount;

    /**
     * Results of loading the picked sub area reports: 9001 refreshes the fragments, 9002 shows the
     * failure.
     */
    AbSuperHandler<AgainEditItemActivity> mHandler = new AbSuperHandler<AgainEditItemActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.ACTION_SUCCESS:
                    DialogUtil.closeDialog(AgainEditItemActivity.this.mDialog);
                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                    // The loaded sub reports come in hectares; the item grids show mu.
                    List<Report> reports = mReport.getReports();
                    // Starting at mSubReportCount leaves the earlier entries untouched; for
                    // example, with 2 sub-reports already present and 3 loaded, only indices 2 to
                    // 4 are converted.
                    for (int i = mSubReportCount; i < reports.size(); i++) {
                        ReportItemValueHandler.transformHectareToMu(reports.get(i));
                    }
                    // The fragments are refreshed only after the conversion, so the grids do not
                    // show hectare values.
                    mReference.get().updateFragments();
                    break;
                case Constants.ACTION_FAILURE:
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
        // Taken after the removals and before the load, so the handler's loop starts at the first
        // newly loaded report.
        mSubReportCount = mReport.getReports().size();
        loadSubReports(handleSelectedDistList());
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        // Uses the town_yes layout, the counterpart of the town_no layout that ItemFragment uses
        // for regions without sub-area reports.
        return R.layout.activity_once_item_town_yes;
    }

    @Override
    protected Class<?> getListActivityClass() {
        return AgainListActivity.class;
    }

    @Override
    protected Class<?> getPhotoActivityClass() {
        return AgainEditPhotoActivity.class;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.again_edit_page_menu;
    }

    @Override
    protected String getReportStageName(Report report) {
        // Falls back to 续报 when the report has no action list or no stage, so a new continue
        // report still shows a stage name.
        return (report.getActionList() == null || report.getActionList().getReportStage() == null) ? "续报"
                : report.getActionList().getReportStage().getReportStageName();
    }

    @Override
    public String getUrlByUpdateReport() {
        // Continue reports use their own update and submit endpoints rather than the once-report
        // ones.
        return Constants.RestfulUrlConstants.getUrlByUpdateAgain(this);
    }

    @Override
    public String getUrlByReportedReport(String reportId) {
        return Constants.RestfulUrlConstants.getUrlByReportedAgain(this, reportId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_action) {
            // After opening the list, the item still falls through to super.onOptionsItemSelected,
            // so any handling there also runs.
            skipActivity(AgainSubListActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }
}

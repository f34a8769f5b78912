/*
 * Edit page for an existing initial report: it reuses the create page and changes only the hooks
 * that differ. Saving becomes an update, reporting runs the update, the photo upload and then the
 * submit step, and the edit photo page and edit menu replace the create ones. The create URL
 * returns null because an existing report is only updated.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.item;

import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.once.OnceServiceHandler;
import com.talbelix.disaster.mobile.province.bulletin.once.photo.OnceEditPhotoActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;

import java.util.List;

/**
 * 初报修改录入页面，继承OnceCreateItemActivity类. <br>
 * Saving updates the existing report and uploads its photos; reporting also submits it.
 */
public class OnceEditItemActivity extends OnceCreateItemActivity {

    @Override
    protected List<IServiceProcess> buildUpdateServiceProcess() {
        // Same hectare conversion and photo upload as the create page, with the update step first.
        return buildSendServiceProcess(OnceServiceHandler.buildUpdateReportProcess(this));
    }

    @Override
    protected List<IServiceProcess> buildReportedServiceProcess() {
        // Built from the update list so that the submit step runs after the existing report is
        // updated, not after it is created again.
        List<IServiceProcess> processes = buildUpdateServiceProcess();
        processes.add(OnceServiceHandler.buildReporedReportProcess(this));
        return processes;
    }

    @Override
    protected Class<?> getPhotoActivityClass() {
        return OnceEditPhotoActivity.class;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.once_edit_page_menu;
    }

    /**
     * The save menu action: this page updates the existing report.
     */
    @Override
    protected void saveMenuAction() {
        // Marks the record as an update before handing off to the update handler.
        setOptType(ReportedRecord.OptType.UPDATE);
        updateBulletinHandler();
    }

    @Override
    public String getUrlByUpdateReport() {
        return Constants.RestfulUrlConstants.getUrlByUpdateInitial(this);
    }

    @Override
    public String getUrlBySaveReport() {
        return null;
    }
}

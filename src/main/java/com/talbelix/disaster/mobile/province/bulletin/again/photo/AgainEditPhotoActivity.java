/*
 * Supplies AbPhotoActivity with the endpoints and navigation for the edit-photo screen of the
 * again flow.
 */
package com.talbelix.disaster.mobile.province.bulletin.again.photo;

import com.talbelix.disaster.mobile.province.bulletin.AbPhotoActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainListActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;

/**
 * 续报修改照片处理实现
 */
public class AgainEditPhotoActivity extends AbPhotoActivity {

    @Override
    public String getUrlByQueryReport() {
        return null;
    }

    @Override
    public String getUrlBySaveDisaster() {
        return null;
    }

    /**
     * Unlike the create screen, the save hook here returns the update-again URL, so the save step
     * of the edit screen posts there. The query, save-disaster and update hooks return null.
     */
    @Override
    public String getUrlBySaveReport() {
        return Constants.RestfulUrlConstants.getUrlByUpdateAgain(this);
    }

    @Override
    public String getUrlByUpdateReport() {
        return null;
    }

    @Override
    public String getUrlByReportedReport(String reportId) {
        return Constants.RestfulUrlConstants.getUrlByReportedAgain(this, reportId);
    }

    @Override
    protected void skipActivityHandler() {
        skipActivity(AgainListActivity.class);
    }

}

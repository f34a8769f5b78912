/*
 * Supplies AbPhotoActivity with the endpoints and navigation for the add-photo screen of the again
 * flow. Only the reported-report hook yields a URL, built from the report ID. The query,
 * save-disaster, save-report and update hooks return null, and navigation goes to
 * AgainListActivity.
 */
package com.talbelix.disaster.mobile.province.bulletin.again.photo;

import com.talbelix.disaster.mobile.province.bulletin.AbPhotoActivity;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainListActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;

/**
 * 续报新增照片处理实现
 */
public class AgainCreatePhotoActivity extends AbPhotoActivity {

    @Override
    public String getUrlByQueryReport() {
        return null;
    }

    @Override
    public String getUrlBySaveDisaster() {
        return null;
    }

    @Override
    public String getUrlBySaveReport() {
        return null;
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

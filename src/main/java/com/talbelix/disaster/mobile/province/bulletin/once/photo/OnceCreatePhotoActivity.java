/*
 * Sets up the shared photo page for creating an initial emergency report. The save URL is the
 * create-initial one, and the reported URL is the reported-once one for the given report id. The
 * query, update and disaster-save URLs are null, and the skip step opens OnceListActivity.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.photo;

import com.talbelix.disaster.mobile.province.bulletin.AbPhotoActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;

/**
 * 应急草报拍照页面，继承AbPhotoActivity类. <br>
 * 
 */
public class OnceCreatePhotoActivity extends AbPhotoActivity
{

    @Override
    public String getUrlBySaveReport()
    {
        return Constants.RestfulUrlConstants.getUrlByCreateInitial(this);
    }

    @Override
    public String getUrlByQueryReport()
    {
        return null;
    }

    @Override
    public String getUrlByUpdateReport()
    {
        return null;
    }

    @Override
    public String getUrlByReportedReport(String reportId)
    {
        return Constants.RestfulUrlConstants.getUrlByReportedOnce(this, reportId);
    }

    @Override
    public String getUrlBySaveDisaster()
    {
        return null;
    }

    /**
     * When the base class asks to move on, control goes to the emergency report list rather than
     * back to a caller.
     */
    @Override
    protected void skipActivityHandler()
    {
        super.skipActivity(OnceListActivity.class);
    }

}

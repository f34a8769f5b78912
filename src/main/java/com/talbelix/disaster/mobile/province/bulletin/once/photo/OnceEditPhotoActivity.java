/*
 * Sets up the shared photo page for editing an existing initial emergency report. It differs from
 * OnceCreatePhotoActivity only in its save URL, which is update-initial instead of create-initial.
 * The reported-once URL, the null getters and the jump to OnceListActivity are the same.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.photo;

import com.talbelix.disaster.mobile.province.bulletin.AbPhotoActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;

/**
 * 
 * 应急草报更新拍照页面，继承AbPhotoActivity类. <br>
 * 
 */
public class OnceEditPhotoActivity extends AbPhotoActivity
{

    @Override
    public String getUrlBySaveReport()
    {
        return Constants.RestfulUrlConstants.getUrlByUpdateInitial(this);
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

    @Override
    protected void skipActivityHandler()
    {
        super.skipActivity(OnceListActivity.class);
    }

}

/*
 * Builds the bulletin processes from an IBulletinService, wrapping each AbBulletinServiceProcess
 * step in an anonymous AbProcessCallbackListener. Each listener gets its URL from the service, and
 * its params and results go through the service's shared Report. The query step replaces that
 * Report, the save-disaster step writes the new disaster ID into it, and the save-report step
 * writes the report ID, which the reported step reads back. So the reported step needs a report ID
 * already in place, and the save steps need a report that holds a disaster.
 */
package com.talbelix.disaster.mobile.province.bulletin.once;

import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.Disaster;
import com.talbelix.disaster.mobile.model.vo.PhotoInfo;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.base.process.AbProcessCallbackListener;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.bulletin.AbBulletinServiceHandler;
import com.talbelix.disaster.mobile.province.bulletin.AbBulletinServiceProcess;
import com.talbelix.disaster.mobile.province.bulletin.IBulletinService;

public abstract class OnceServiceHandler extends AbBulletinServiceHandler {

    /** 查询快报processor */
    public static IServiceProcess buildQueryReportProcess(final IBulletinService service) {
        // The fetched Report is handed to setReport, so every process built later reads that
        // object through getReport.
        return new AbBulletinServiceProcess.OnQueryReportProcess(new AbProcessCallbackListener<String, Report>() {
            @Override
            public String getUrl(Object... strings) {
                return service.getUrlByQueryReport();
            }

            @Override
            public void getResult(Report result) {
                service.setReport(result);
            }
        });
    }

    public static IServiceProcess buildSaveDisasterProcess(final IBulletinService service) {
        return new AbBulletinServiceProcess.OnSaveDisasterProcess(new AbProcessCallbackListener<Disaster, String>() {
            @Override
            public String getUrl(Object... strings) {
                return service.getUrlBySaveDisaster();
            }

            @Override
            public Disaster getParams() {
                // Reads the disaster straight off the current report, so a report holding a
                // disaster must be set before this process runs.
                return service.getReport().getDisaster();
            }

            @Override
            public void getResult(String result) {
                service.getReport().getDisaster().setDisasterId(result);
            }
        });
    }

    public static IServiceProcess buildSaveReportProcess(final IBulletinService service) {
        return new AbBulletinServiceProcess.OnSaveReportProcess(new AbProcessCallbackListener<Report, PhotoInfo>() {
            @Override
            public Context getContext() {
                // The cast means the service passed in must also be an Android Context.
                return (Context) service;
            }

            @Override
            public String getUrl(Object... strings) {
                return service.getUrlBySaveReport();
            }

            @Override
            public Report getParams() {
                return service.getReport();
            }

            @Override
            public void getResult(PhotoInfo result) {
                // Only the report ID is taken from the returned PhotoInfo.
                service.getReport().setReportId(result.getReportId());
            }
        });
    }

    public static IServiceProcess buildUpdateReportProcess(final IBulletinService service) {
        return new AbBulletinServiceProcess.OnUpdateReportProcess(new AbProcessCallbackListener<Report, PhotoInfo>() {

            // There is no getResult override, so nothing from the response is written back into
            // the report.
            @Override
            public String getUrl(Object... strings) {
                return service.getUrlByUpdateReport();
            }

            @Override
            public Report getParams() {
                return service.getReport();
            }

        });
    }

    public static IServiceProcess buildReporedReportProcess(final IBulletinService service) {
        return new AbBulletinServiceProcess.OnReportedProcess(new AbProcessCallbackListener<String, Object>() {
            @Override
            public String getUrl(Object... strings) {
                // The URL and the params both take the current report's ID, so they match the ID
                // written by the save-report step.
                return service.getUrlByReportedReport(service.getReport().getReportId());
            }

            @Override
            public String getParams() {
                return service.getReport().getReportId();
            }
        });
    }

    public static IServiceProcess buildUploadPhotoProcess(final IBulletinService service) {
        // Only the service, cast to a Context, is passed in; the empty listener overrides nothing.
        return new AbBulletinServiceProcess.OnUploadPhotoProcess((Context) service,new AbProcessCallbackListener<String, Object>() {

        });
    }
}

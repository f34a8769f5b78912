/*
 * Builds one-step process lists for the continue-report flow. One list fetches a new Report
 * created from a parent report id, and the other fetches the Overrule of a flow action. Each list
 * holds a single OnGetProcess, whose execute sends a GET to a URL built from the context and the
 * id and parses the reply into the given class. Its befor and after steps do nothing. The caller
 * runs the returned list.
 */
package com.talbelix.disaster.mobile.province.bulletin.again;

import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.Overrule;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.bulletin.AbBulletinServiceHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 续报服务流：由上一期报表创建续报、查询驳回信息. <br>
 * Each chain's result is what the server returned: the new Report, or the Overrule.
 */
public abstract class AgainServiceHandler extends AbBulletinServiceHandler {

    /**
     * 创建续报processor
     */
    public static List<IServiceProcess> buildCreateAgainProcess(final Context context, final String parentReportId) {
        List<IServiceProcess> processes = new ArrayList<IServiceProcess>();
        // Report.class is passed in explicitly because the type argument R alone is erased at run
        // time.
        processes.add(new OnGetProcess<Report>(Report.class) {
            @Override
            String getUrl() {
                return Constants.RestfulUrlConstants.getUrlByCreateAgain(context, parentReportId);
            }
        });
        return processes;
    }

    /**
     * 查询驳回信息processor
     */
    public static List<IServiceProcess> buildQueryOverruleProcess(final Context context, final String flowActionId) {
        List<IServiceProcess> processes = new ArrayList<IServiceProcess>();
        processes.add(new OnGetProcess<Overrule>(Overrule.class) {
            @Override
            String getUrl() {
                return Constants.RestfulUrlConstants.getUrlByQueryOverrule(context, flowActionId);
            }
        });
        return processes;
    }

    /**
     * GETs one object and returns it to the next step or to the chain's callback.
     */
    abstract static class OnGetProcess<R> implements IServiceProcess {

        /**
         * The class the reply is parsed into, which is fixed at construction.
         */
        private Class<R> mClass;

        OnGetProcess(Class<R> clazz) {
            this.mClass = clazz;
        }

        abstract String getUrl();

        @Override
        public void befor(Object... datas) throws Exception {}

        @Override
        public Object execute(Object... datas) throws Exception {
            // The URL is computed when the step runs, not when the list is built.
            return RestfulUtil.onGet(mClass, getUrl());
        }

        @Override
        public void after(Object result) throws Exception {}
    }
}

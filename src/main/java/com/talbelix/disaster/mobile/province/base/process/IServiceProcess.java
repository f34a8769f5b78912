/*
 * Describes one step of a multi-step job: ServiceProcessHandler calls befor, execute and after in
 * that order, and the value returned by execute becomes the next step's input. The nested listener
 * interfaces split what GET and POST work needs, and both share context, URL and result hooks.
 */
package com.talbelix.disaster.mobile.province.base.process;

import android.app.Dialog;
import android.content.Context;

/**
 * 流程事务的接口
 *
 */
public interface IServiceProcess {


    void befor(Object... params) throws Exception;

    /**
     * The returned value is passed to after and also to the next step's befor and execute.
     */
    Object execute(Object... params) throws Exception;

    void after(Object result) throws Exception;

    /**
     * 回调接口
     *
     * @param <P> 操作参数的类型
     * @param <R> 返回值的类型
     */
    public static interface IProcessCallbackListener<P, R> extends
            IGetProcessCallbackListener<P, R>,
            IPostProcessCallbackListener<P, R> {

        /**
         * Adds dialog hooks on top of the combined GET and POST listener members.
         */
        Dialog getDialog();

        String getDialogMsg();
    }

    public static interface IPostProcessCallbackListener<P, R> extends IBaseProcessCallbackListener<P, R> {
        P getParams();
    }

    public static interface IGetProcessCallbackListener<P, R> extends IBaseProcessCallbackListener<P, R> {

    }

    public static interface IBaseProcessCallbackListener<P, R> {
        Context getContext();

        String getUrl(Object... args);

        void getResult(R result) throws Exception;
    }


}

/*
 * Sends REST calls through RestfulUtil, starting a new thread for each call, and reports the
 * outcome to a listener. Each request method reads the URL, and for posts the params, from the
 * listener inside that thread. It then passes the result to successHandler or any exception to
 * failureHandler. Both build their message from the listener's getPromptMsg plus a fixed suffix.
 * The callbacks therefore run on the worker thread, not the UI thread, so listeners that touch
 * views must post back, for example through an AbSuperHandler.
 */
package com.talbelix.disaster.mobile.province.base.handler;

import android.content.Context;

import com.talbelix.disaster.mobile.core.app.DisasterApp;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

import java.util.List;

/**
 * Asynchronous processing
 */
public abstract class AbServiceHandler {

    /**
     * The base callback; getPromptMsg names the operation and forms the start of both the success
     * and the failure message.
     */
    public static interface ICallbackListener<R> {
        void success(int code, String message, R resultSet);

        void failure(int code, String message);

        String getPromptMsg();
    }

    public static interface OnGetSimpleCallbackListener<R> extends ICallbackListener<R> {
        String getUrl();
    }

    /**
     * Adds the request body; the post methods call getParams on the worker thread when the request
     * is sent.
     */
    public static interface OnPostSimpleCallbackListener<P, R> extends OnGetSimpleCallbackListener<R> {
        P getParams();
    }

    /**
     * The Context and DisasterApp variants extend the simple listener, but the request methods
     * here only call getUrl, getParams and the callbacks.
     */
    public static interface OnGetCallbackListener<R> extends OnGetSimpleCallbackListener<R> {
        Context getContext();

        DisasterApp getDisasterApp();
    }

    public static interface OnPostCallbackListener<P, R> extends OnGetSimpleCallbackListener<R> {
        Context getContext();

        DisasterApp getDisasterApp();

        P getParams();
    }

    /**
     * clz tells RestfulUtil which type to map the response into; the caller returns at once and
     * the result arrives later through the listener.
     */
    public static <R> void onGet(Class<R> clz, OnGetSimpleCallbackListener<R> callbackListener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    R resultSet = RestfulUtil.onGet(clz, callbackListener.getUrl());
                    successHandler(callbackListener, resultSet);
                } catch (Exception ex) {
                    failureHandler(callbackListener, ex);
                }
            }
        });
        thread.start();
    }

    /**
     * Same flow as onGet, but the response is mapped to a List of clz elements.
     */
    public static <R> void onGetRetrunList(Class<R> clz, OnGetSimpleCallbackListener<List<R>> callbackListener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<R> resultSet = RestfulUtil.onGetReturnList(clz, callbackListener.getUrl());
                    successHandler(callbackListener, resultSet);
                } catch (Exception ex) {
                    failureHandler(callbackListener, ex);
                }
            }
        });
        thread.start();
    }

    /**
     * The request body is whatever getParams returns when the thread runs, and the response is
     * mapped to rtz.
     */
    public static <P, R> void onPost(Class<P> ptz, Class<R> rtz, OnPostSimpleCallbackListener<P, R> callbackListener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    R resultSet = RestfulUtil.onPost(rtz, callbackListener.getUrl(), callbackListener.getParams());
                    successHandler(callbackListener, resultSet);
                } catch (Exception ex) {
                    failureHandler(callbackListener, ex);
                }
            }
        });
        thread.start();
    }

    public static <P, R> void onPostRetrunList(Class<P> ptz,
                                               Class<R> rtz,
                                               OnPostSimpleCallbackListener<P, List<R>> callbackListener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<R> resultSet = RestfulUtil.onPostReturnList(rtz, callbackListener.getUrl(), callbackListener.getParams());
                    successHandler(callbackListener, resultSet);
                } catch (Exception ex) {
                    failureHandler(callbackListener, ex);
                }
            }
        });
        thread.start();
    }

    public static <R> void successHandler(ICallbackListener<R> callbackListener, R resultSet) {
        // The message is getPromptMsg followed by a fixed success suffix, and resultSet is passed
        // on unchanged.
        callbackListener.success(Constants.ACTION_SUCCESS, callbackListener.getPromptMsg() + "成功！", resultSet);
    }

    public static void failureHandler(ICallbackListener<?> callbackListener, Exception ex) {
        ex.printStackTrace();
        // The exception's message follows the failure suffix; a null message shows up as the text
        // null through string concatenation.
        callbackListener.failure(Constants.ACTION_FAILURE, callbackListener.getPromptMsg() + "失败：" + ex.getMessage());
    }

}

/*
 * Runs IServiceProcess steps on a new worker thread and reports a single outcome through an
 * AbServiceHandler listener, built with getPromptMsg plus a fixed suffix, in the same way as
 * AbServiceHandler. The callbacks run on the worker thread.
 */
package com.talbelix.disaster.mobile.province.base.process;

import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;

import java.util.List;

public abstract class ServiceProcessHandler {

    public static void onExecuteProcess(
            final List<IServiceProcess> processes,
            final AbServiceHandler.ICallbackListener<Object> callbackListener) {
        // A null list starts no thread, and the listener is never called.
        if (processes != null) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    Object result = null;
                    // Steps are chained: with steps A and B the calls are A.befor(null),
                    // A.execute(null) giving r1, A.after(r1), then B.befor(r1) and B.execute(r1).
                    for (IServiceProcess process : processes) {
                        try {
                            process.befor(result);
                            result = process.execute(result);
                            process.after(result);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            callbackListener.failure(Constants.ACTION_FAILURE, callbackListener.getPromptMsg() + "失败：" + ex.getMessage());
                            // The first exception stops the chain, so the later steps never run
                            // and success is not reported.
                            return;
                        }
                    }

                    // Reports the last step's result; an empty list reports success with null.
                    callbackListener.success(Constants.ACTION_SUCCESS, callbackListener.getPromptMsg() + "成功！", result);
                }
            });
            thread.start();
        }
    }

    public static void onExecuteProcess(
            final IServiceProcess process,
            final AbServiceHandler.ICallbackListener<Object> callbackListener) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // A single step always starts from null input.
                Object result = null;
                try {
                    process.befor(result);
                    result = process.execute(result);
                    process.after(result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callbackListener.failure(Constants.ACTION_FAILURE, callbackListener.getPromptMsg() + "失败：" + ex.getMessage());
                    return;
                }

                callbackListener.success(Constants.ACTION_SUCCESS, callbackListener.getPromptMsg() + "成功！", result);
            }
        });
        thread.start();
    }

}

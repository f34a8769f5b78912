/*
 * Stands in for RequestCall of the unserved com.zhy:okhttputils library: executes the built request
 * asynchronously and hands the outcome to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Enqueues the request on the shared client, then posts to the main thread either the parsed body
 * to onResponse or, on a network failure, a non-2xx status or a parse exception, the error to
 * onError.
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final int id = 0;
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(utils, callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(utils, callback, call, new IOException("request failed , reponse's code is : " + response.code()), id);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(utils, callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(OkHttpUtils utils, final Callback<T> callback, final Call call, final Exception e, final int id) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}

/*
 * Base implementation of IProcessCallbackListener in which every getter returns null and getResult
 * does nothing, so a subclass overrides only the methods it needs.
 */
package com.talbelix.disaster.mobile.province.base.process;

import android.app.Dialog;
import android.content.Context;

public abstract class AbProcessCallbackListener<P, R> implements IServiceProcess.IProcessCallbackListener<P, R> {

    @Override
    public P getParams() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public String getUrl(Object... args) {
        return null;
    }

    @Override
    public void getResult(R result) throws Exception {

    }

    @Override
    public Dialog getDialog() {
        return null;
    }


    @Override
    public String getDialogMsg() {
        return null;
    }


}

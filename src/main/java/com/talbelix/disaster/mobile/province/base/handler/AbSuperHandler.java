/*
 * A Handler that holds its owner only through a weak reference, so queued messages don't keep the
 * owner alive.
 */
package com.talbelix.disaster.mobile.province.base.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class AbSuperHandler<T> extends Handler {

    /**
     * get() may return null once the owner has been collected, so subclasses must check it before
     * use.
     */
    public WeakReference<T> mReference;

    public AbSuperHandler(T t) {
        super();
        this.mReference = new WeakReference<T>(t);
    }

}

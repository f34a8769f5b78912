/*
 * Shows a short toast on the given context, from either a message string or a string resource id;
 * the class only holds these static helpers.
 */
package com.talbelix.disaster.mobile.province.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类: short toasts.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

}

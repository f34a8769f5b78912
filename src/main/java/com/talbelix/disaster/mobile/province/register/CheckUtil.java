/*
 * Static helpers for the terminal register and BeiDou screens: reading the device IMEI, telling
 * whether the device is the BeiDou model, checking mobile numbers, encoding short messages and
 * building a wait dialog. None of them keeps any state.
 */
package com.talbelix.disaster.mobile.province.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talbelix.disaster.mobile.utils.BeiDouUtil;

/**
 * Checks and small device helpers of the terminal register and BeiDou screens.
 */
public class CheckUtil {

    /**
     * 获取终端IMEI号码，无法读取时返回""
     */
    public static String showImei(Context context) {
        String imei = null;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // Without the phone-state permission the call throws; the error is logged and "" is
            // returned.
            e.printStackTrace();
        }
        return imei == null ? "" : imei;
    }

    /**
     * 是否为北斗终端(TH-NA6S)
     */
    public static boolean showBoaro() {
        // A substring match, so any model name that contains "TH-NA6S" counts.
        return Build.MODEL != null && Build.MODEL.contains("TH-NA6S");
    }

    /**
     * 校验手机号码：1开头的11位数字
     */
    public static boolean checkMobileNumber(String mobile) {
        // The second digit must be 3–9: "13812345678" passes, while "12812345678" and "1381234567"
        // (ten digits) fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 北斗短报文编码(BD + 内容 + 校验位)，内容为空时返回""
     */
    public static String bdCode(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Null and "" are answered before encoding, so the encoder only sees text with content.
        return BeiDouUtil.bdShortMessageCode(s);
    }

    /**
     * 等待对话框
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        // The dialog is returned unshown and cannot be dismissed with Back, so the caller must
        // show it and later dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}

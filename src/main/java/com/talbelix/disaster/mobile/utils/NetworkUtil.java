/*
 * Reports on the device's active connection by asking the platform connectivity service for the
 * active network on every call, keeping no state. Each check first needs that network to exist and
 * be connected, so a missing service or no active network both read as offline. getNetworkType
 * goes further and sorts a connected network into Wi-Fi, a mobile generation taken from the radio
 * subtype, or unknown, and the enum pairs each result with a numeric code and a display label.
 */
package com.talbelix.disaster.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络工具类: reads the active network from the platform's ConnectivityManager.
 */
public final class NetworkUtil {

    /**
     * 网络类型
     */
    public enum NetworkType {
        /**
         * For the mobile kinds the code equals the generation, 2 to 4; -1 means no connection and
         * 0 an unrecognized one.
         */
        NETWORK_CLASS_UNAVAILABLE(-1, "无网络"),
        NETWORK_CLASS_UNKNOWN(0, "未知网络"),
        NETWORK_WIFI(1, "WIFI"),
        NETWORK_CLASS_2_G(2, "2G"),
        NETWORK_CLASS_3_G(3, "3G"),
        NETWORK_CLASS_4_G(4, "4G");

        private final int code;
        private final String name;

        NetworkType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    private NetworkUtil() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager gives null, which every caller treats as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 是否为WIFI网络
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否为移动网络
     */
    public static boolean is3G(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // True for any connected mobile network, whatever its generation; getNetworkType tells 2G,
        // 3G and 4G apart.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 获取当前网络类型
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_CLASS_UNAVAILABLE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Any other connected type, such as Ethernet or Bluetooth, is reported as unknown rather
        // than mobile.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_CLASS_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_CLASS_4_G;
            // Covers subtypes not listed, including NETWORK_TYPE_UNKNOWN and later generations.
            default:
                return NetworkType.NETWORK_CLASS_UNKNOWN;
        }
    }

}

/*
 * Supplies LocationManager.GPS_PROVIDER to the LocationService base class through the getProvider
 * override; its onCreate and onDestroy only log a message and then hand over to the base
 * implementation.
 */
package com.talbelix.disaster.mobile.province.base.service.location;

import android.location.LocationManager;
import android.util.Log;

/**
 * <p>
 * GPS位置信息获取服务
 * </p>
 */
public class GpsLocationService extends LocationService {
    /**
     * Equals this class's fully qualified name.
     */
    public static final String ACTION = "com.talbelix.disaster.mobile.province.base.service.location.GpsLocationService";

    static final String TAG = "GpsLocationService";

    @Override
    public void onCreate() {
        Log.i(TAG, "创建GPS位置信息获取服务[GpsLocationService]...");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "关闭GPS位置信息获取服务[GpsLocationService]...");
        super.onDestroy();
    }

    /**
     * <p>
     * 获取位置信息的提供者
     * </p>
     */
    @Override
    public String getProvider() {
        return LocationManager.GPS_PROVIDER;
    }
}

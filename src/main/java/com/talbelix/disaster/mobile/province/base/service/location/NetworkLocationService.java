/*
 * Supplies LocationManager.NETWORK_PROVIDER to the LocationService base class through the
 * getProvider override, so positions come from network-based positioning; onCreate and onDestroy
 * only log a message and then defer to the base implementation.
 */
package com.talbelix.disaster.mobile.province.base.service.location;

import android.location.LocationManager;
import android.util.Log;

/**
 * <p>
 * 网络位置信息获取服务
 * </p>
 */
public class NetworkLocationService extends LocationService {
    /**
     * Equals this class's fully qualified name.
     */
    public static final String ACTION = "com.talbelix.disaster.mobile.province.base.service.location.NetworkLocationService";

    static final String TAG = "NetworkLocationService";

    @Override
    public void onCreate() {
        Log.i(TAG, "创建网络位置信息获取服务[NetworkLocationService]...");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "关闭网络位置信息获取服务[NetworkLocationService]...");
        super.onDestroy();
    }

    /**
     * <p>
     * 获取位置信息的提供者
     * </p>
     */
    @Override
    public String getProvider() {
        return LocationManager.NETWORK_PROVIDER;
    }
}

package com.talbelix.disaster.mobile.province.base.service.location;

import android.location.Location;

/**
 * <p>
 * 位置信息 
 * </p>
 */
public interface ILocationService {

    /**
     * <p>
     * 获取GPS坐标
     * </p>
     */
    public Location getLocation();

    /**
     * <p>
     * 获取最后一次的已知的定位坐标
     * </p>
     */
    public Location getLastKnownLocation();

    /**
     * <p>
     * 启动坐标获取服务
     * </p>
     */
    public void startLocationService();

    /**
     * <p>
     * 关闭坐标获取服务
     * </p>
     */
    public void stopLocationService();

    /**
     * <p>
     * 关闭服务
     * </p>
     */
    public void stopSelf();
}

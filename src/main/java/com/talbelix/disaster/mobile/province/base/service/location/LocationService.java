/*
 * A bound Android service that tracks position from a provider named by the subclass. Binding
 * returns a LocationBinder, through which a client starts and stops updates and reads either the
 * latest fix seen by the listener or the system's last known fix. Updates are requested on the
 * main looper with a 2-second time hint and a 1-metre distance hint, and each one replaces the
 * field that getLocation returns. onDestroy removes the listener, so updates do not outlive the
 * service.
 */
package com.talbelix.disaster.mobile.province.base.service.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * <p>
 * 位置信息获取服务基类：绑定后返回实现 ILocationService 的 Binder，
 * 通过系统 LocationManager 从子类给出的提供者获取位置
 * </p>
 */
public abstract class LocationService extends Service {

    static final String TAG = "LocationService";

    /**
     * 位置更新的最小时间间隔(毫秒)
     */
    static final long MIN_TIME = 2000;

    /**
     * 位置更新的最小距离(米)
     */
    static final float MIN_DISTANCE = 1;

    private final LocationBinder binder = new LocationBinder();

    /**
     * Assigned in onCreate, and every binder call uses it, so those calls must come after the
     * service has been created.
     */
    private LocationManager locationManager;

    /**
     * Volatile because the listener writes it on the main looper while getLocation may be called
     * from another thread; it is null until the first update arrives.
     */
    private volatile Location location;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            location = l;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * <p>
     * 获取位置信息的提供者
     * </p>
     */
    public abstract String getProvider();

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.stopLocationService();
        super.onDestroy();
    }

    /**
     * <p>
     * 位置信息服务的 Binder
     * </p>
     */
    public class LocationBinder extends Binder implements ILocationService {

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public Location getLastKnownLocation() {
            try {
                // Returns null when the provider has no cached fix, and also when permission is
                // missing or the provider name is not known.
                return locationManager.getLastKnownLocation(getProvider());
            } catch (SecurityException | IllegalArgumentException ex) {
                Log.w(TAG, "获取最后一次定位失败：" + ex.getMessage());
                return null;
            }
        }

        @Override
        public void startLocationService() {
            try {
                locationManager.requestLocationUpdates(getProvider(), MIN_TIME, MIN_DISTANCE,
                        locationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException ex) {
                // No location permission yet, or the device lacks this provider.
                Log.w(TAG, "启动定位失败：" + ex.getMessage());
            }
        }

        @Override
        public void stopLocationService() {
            // onDestroy also calls this, so the listener is removed even when no client ever
            // stopped the updates.
            locationManager.removeUpdates(locationListener);
        }

        @Override
        public void stopSelf() {
            stopLocationService();
            // The outer service's stopSelf is named explicitly because an unqualified call here
            // would call this binder method again.
            LocationService.this.stopSelf();
        }
    }
}

/*
 * Application base class that, when the process starts, stores the device IMEI, runs setup hooks
 * supplied by a subclass, and binds the GPS, network-location, BD and trajectory-sending services.
 * Each service connection fills its field asynchronously, so the matching getter returns null
 * until that binding completes. The location queries read both location services and merge them
 * through preferredLocation, returning {longitude, latitude} or null. The class also holds the
 * current SystemConfig and User, and a static application Context assigned at the very end of
 * onCreate.
 */
package com.talbelix.disaster.mobile.province.register;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bdth.bdservice.IBDService;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.base.service.location.GpsLocationService;
import com.talbelix.disaster.mobile.province.base.service.location.ILocationService;
import com.talbelix.disaster.mobile.province.base.service.location.NetworkLocationService;
import com.talbelix.disaster.mobile.core.service.send.ITrajectorySendService;
import com.talbelix.disaster.mobile.core.service.send.TrajectorySendService;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.SystemConfig;
import com.talbelix.disaster.mobile.model.vo.User;

import java.util.List;

public abstract class DisasterApp extends Application {
	private static final String TAG = "DisasterApp";
	/**
	 * Set only from the service connections below, so they stay null until binding finishes; the
	 * location methods check for that before use.
	 */
	private ILocationService gpsService, netService;
	private IBDService bdService;
	private ITrajectorySendService traService;
	private SystemConfig systemConfig;// 系统配置
	private User user;// 用户信息

	/**
	 * Assigned as the last step of onCreate, so getContext() returns null inside every hook that
	 * onCreate calls before it.
	 */
	private static Context context;

	@SuppressWarnings("static-access")
	@Override
	public void onCreate() {
		super.onCreate();
		// The IMEI is stored in Constants before the later steps, so they can already read it
		// through getImei().
		setImei();
		setSwitchUnitIndexItems();
		initUserInfo();
		// Bindings are asynchronous and their connection callbacks arrive later, so the service
		// getters may still return null in the hooks that follow in this method.
		initBindService();
		checkVersionUpdate();
		sendDisasterPhotos();
		this.context = getApplicationContext();
	}

	public abstract void setSwitchUnitIndexItems();

	public abstract void initUserInfo();

	public abstract void checkVersionUpdate();

	public abstract void sendDisasterPhotos();

	public void initData() {
	}

	public void initBindService() {
		bindGpsLocationService();
		bindNetworkLocationService();
		bindBDService();
		bindTrajectoryService();
	}

	/**
	 * Clears only the logged-in user; the system config and the bound services stay in place.
	 */
	public void clearData() {
		user = null;
	}

	/**
	 * Depth-first search: each item is compared first, then its children are searched before
	 * moving to the next sibling, so the first match in that order wins; returns null when no code
	 * matches. Child lists that are null are skipped, but the top-level list and every item code
	 * must be non-null or a NullPointerException is thrown.
	 */
	IndexItem findIndexItemId(String itemCode, List<IndexItem> indexItems) {
		for (IndexItem item : indexItems) {
			if (item.getIndexItemCode().equals(itemCode)) {
				return item;
			}
			if (item.getIndexItems() == null) {
				continue;
			}
			// Reusing the loop variable only changes what is returned; the iteration itself is
			// unaffected.
			item = findIndexItemId(itemCode, item.getIndexItems());
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 根据gps或网络服务获取定位信息
	 */
	public double[] obtainGpsOrNetworkLocation() {
		// Reads the current fix from whichever location services are bound and returns {longitude,
		// latitude}, longitude first; null when neither has a location.
		Location location = null, location2 = null;
		location = getGpsService() == null ? null : getGpsService()
				.getLocation();

		location2 = getNetworkService() == null ? null : getNetworkService()
				.getLocation();

		double[] result = null;
		if (location != null || location2 != null) {
			// With both fixes present, preferredLocation picks one; otherwise whichever exists is
			// used.
			if (location != null && location2 != null) {
				location = preferredLocation(location, location2);
				result = new double[] { location.getLongitude(),
						location.getLatitude() };
			} else if (location != null) {
				result = new double[] { location.getLongitude(),
						location.getLatitude() };
			} else {
				result = new double[] { location2.getLongitude(),
						location2.getLatitude() };
			}
		}
		return result;
	}

	/**
	 * Same selection as obtainGpsOrNetworkLocation, but built from the last-known fixes.
	 */
	public double[] obtainGpsOrNetworkLastKnownLocation() {
		Location location1 = null, location2 = null;
		location1 = getGpsService() == null ? null : getGpsService()
				.getLastKnownLocation();

		location2 = getNetworkService() == null ? null : getNetworkService()
				.getLastKnownLocation();

		double[] result = null;
		if (location1 != null || location2 != null) {
			if (location1 != null && location2 != null) {
				Location location = preferredLocation(location1, location2);
				result = new double[] { location.getLongitude(),
						location.getLatitude() };
			} else if (location1 != null) {
				result = new double[] { location1.getLongitude(),
						location1.getLatitude() };
			} else {
				result = new double[] { location2.getLongitude(),
						location2.getLatitude() };
			}
		}
		return result;
	}

	/**
	 * 在同时存在GPS和Network的定位数据时，按照一定的规则选择其中一种作为输出。
	 */
	private Location preferredLocation(Location location1, Location location2) {
		// Keeps the GPS fix unless it is more than 3000 ms old and strictly older than the network
		// fix. Example: now 10000, GPS 6000, network 8000 gives 4000 > 3000 and 6000 < 8000, so
		// network wins; with GPS at 8000 the age is 2000, so GPS is kept even if network is newer.
		long currentTime = System.currentTimeMillis();
		long time1 = location1.getTime();
		long time2 = location2.getTime();
		long timeDifference = 3000;// 3秒的差距
		if (currentTime - time1 > timeDifference
				&& time1 - time2 < 0) {// 用时间来判断哪个好
			return location2;
		} else {
			return location1;
		}
	}

	/**
	 * On connect, caches the binder as ILocationService and starts location updates; on
	 * disconnect, calls stopSelf but leaves the field set, so getGpsService keeps returning the
	 * old reference.
	 */
	public void bindGpsLocationService() {
		Intent gpsService = new Intent();
		gpsService.setClass(getApplicationContext(), GpsLocationService.class);
		ServiceConnection conn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				DisasterApp.this.gpsService.stopSelf();
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Direct cast, so the returned binder must itself implement ILocationService or a
				// ClassCastException is thrown.
				DisasterApp.this.gpsService = (ILocationService) service;
				DisasterApp.this.gpsService.startLocationService();
			}
		};
		bindService(gpsService, conn, Service.BIND_AUTO_CREATE);
	}

	/**
	 * Same pattern as the GPS binding, for the network-location service.
	 */
	public void bindNetworkLocationService() {
		Intent networkService = new Intent();
		networkService.setClass(getApplicationContext(),
				NetworkLocationService.class);
		ServiceConnection conn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				DisasterApp.this.netService.stopSelf();
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				DisasterApp.this.netService = (ILocationService) service;
				DisasterApp.this.netService.startLocationService();
			}
		};
		bindService(networkService, conn, Service.BIND_AUTO_CREATE);
	}

	/**
	 * Resolves the service that handles the action com.bdth.service and binds only when exactly
	 * one match exists; zero or several matches log a warning and leave bdService null. An
	 * explicit component is set because newer Android releases reject implicit service intents.
	 */
	public void bindBDService() {
		Intent service = new Intent("com.bdth.service");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> info = pm.queryIntentServices(service, 0);
		if (info != null && info.size() == 1) {
			ResolveInfo serviceInfo = info.get(0);
			String className = serviceInfo.serviceInfo.name;// 类名
			String packageName = serviceInfo.serviceInfo.packageName;// 包名
			ComponentName cn = new ComponentName(packageName, className);
			Intent eIntent = new Intent(service);
			eIntent.setComponent(cn);
			ServiceConnection conn2 = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					// Cleared on disconnect, so getBdService returns null until the service
					// reconnects.
					DisasterApp.this.bdService = null;
				}

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					// asInterface yields an AIDL proxy that works across processes, unlike the
					// plain casts used for the local services.
					DisasterApp.this.bdService = IBDService.Stub
							.asInterface(service);
				}
			};
			bindService(eIntent, conn2, Service.BIND_AUTO_CREATE);
		} else {
			Log.w(TAG, "获取北斗服务绑定信息失败！");
		}
	}

	/**
	 * On connect, caches the service and hands it to the subclass through sendTrajectory; on
	 * disconnect, calls onStop on the cached reference.
	 */
	public void bindTrajectoryService() {
		Intent traService = new Intent();
		traService.setClass(getApplicationContext(),
				TrajectorySendService.class);
		ServiceConnection conn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				DisasterApp.this.traService.onStop();
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				DisasterApp.this.traService = (ITrajectorySendService) service;
				sendTrajectory(DisasterApp.this.traService);
			}
		};
		bindService(traService, conn, Service.BIND_AUTO_CREATE);
	}

	/**
	 * Called each time the trajectory service connects, which can happen again after a reconnect.
	 */
	public abstract void sendTrajectory(
			ITrajectorySendService traTrajectorySendService);

	public ILocationService getGpsService() {
		return gpsService;
	}

	public ILocationService getNetworkService() {
		return netService;
	}

	public IBDService getBdService() {
		return bdService;
	}

	public ITrajectorySendService getTraService() {
		return traService;
	}

	/**
	 * 获取系统配置
	 */
	public SystemConfig getSystemConfig() {
		return systemConfig;
	}

	/**
	 * 设置系统配置
	 */
	public void setSystemConfig(SystemConfig systemConfig) {
		this.systemConfig = systemConfig;
	}

	/**
	 * 获取当前登陆的用户信息
	 */
	public User getUser_2() {
		return user;
	}

	/**
	 * 设置当前登陆的用户信息
	 */
	public void setUser(User user) {
		this.user = user;
	}

	private void setImei() {// get imei and set it
		// getDeviceId needs phone-state permission and throws SecurityException without it; a null
		// result is stored as an empty string, so readers of CLIENT_IMEI never see null.
		String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		Constants.CLIENT_IMEI = imei == null ? "" : imei;
	}

	public String getImei() {
		return Constants.CLIENT_IMEI;
	}

	public static Context getContext() {
		return context;
	}

}

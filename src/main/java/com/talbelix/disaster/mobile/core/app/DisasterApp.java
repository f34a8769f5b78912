/*
 * Application base that, on creation, runs the subclass hooks for index items, user info, version
 * check and photo upload, then tries to bind four services and keeps their interfaces in fields.
 * Location callers use obtainGpsOrNetworkLocation or its last-known twin, which read both location
 * services and choose between the GPS and network fixes by age. The services, user, config and
 * IMEI are shared state that activities reach through the getters. Each service field stays null
 * until its connection callback runs, which happens later on the main thread.
 */
package com.talbelix.disaster.mobile.core.app;

import android.app.Application;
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

/**
 * 抽象应用对象
 * 
 */
public abstract class DisasterApp extends Application {

	private static final String TAG = "DisasterApp";

	/**
	 * Static so getContext() works without an instance; assigned at the end of onCreate.
	 */
	private static Context context;

	private User user;

	private ILocationService gpsService;

	private ILocationService netService;

	private ITrajectorySendService traService;

	private IBDService bdService;

	private SystemConfig systemConfig;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");

		// These hooks run in this order, before the static context is stored.
		setSwitchUnitIndexItems();
		initUserInfo();
		// Binding is asynchronous, so the service getters still return null right after this call.
		initBindService();
		checkVersionUpdate();
		sendDisasterPhotos();

		context = getApplicationContext();
	}

	/**
	 * 初始化应用参数，可以从本地xml配置文件中读取缓存的参数信息
	 */
	public void initData() {
	}

	/**
	 * 初始化各种服务
	 */
	public void initBindService() {
		bindGpsLocationService();
		bindNetworkLocationService();
		bindBDService();
		bindTrajectoryService();
	}

	/**
	 * 清除应用数据
	 */
	public void clearData() {
		// Only the user is cleared; services and config are kept.
		user = null;
	}

	/**
	 * Depth-first search that returns the first item whose code equals indexItemCode, or null. A
	 * matching item's children are not visited. A non-matching item's children are searched before
	 * its later siblings. Example: with [A[B,C], D], looking for C checks A, then B and C, and
	 * returns C without reaching D.
	 */
	IndexItem findIndexItemId(String indexItemCode, List<IndexItem> itemList) {
		for (IndexItem i : itemList) {
			if (i.getIndexItemCode().equals(indexItemCode)) {
				return i;
			} else if (i.getIndexItems() != null) {
				IndexItem ii = findIndexItemId(indexItemCode, i.getIndexItems());
				if (ii != null) {
					return ii;
				}
			}
		}
		return null;
	}

	/**
	 * 上传典型灾情图片信息
	 */
	public abstract void sendDisasterPhotos();

	/**
	 * 检查更新
	 */
	public abstract void checkVersionUpdate();

	/**
	 * 从本地缓存中初始化用户信息
	 */
	public abstract void initUserInfo();

	/**
	 * 获取GPS或者网络定位的经纬度数据，如果两者都存在，那么优先从GPS中获取定位数据
	 */
	public double[] obtainGpsOrNetworkLocation() {
		// Stays null when neither service is bound or neither has a fix; otherwise holds longitude
		// first, then latitude.
		double[] ds = null;
		Location gl = getGpsService() == null ? null : getGpsService().getLocation();
		Location nl = getNetworkService() == null ? null : getNetworkService().getLocation();
		if (gl != null || nl != null) {
			if (gl != null && nl != null) {
				// 如果GPS和网络都存在，那么，这里需要根据时间来判定优先级
				Location l = preferredLocation(gl, nl);
				ds = new double[] { l.getLongitude(), l.getLatitude() };
			} else {
				if (gl != null) {
					// Reuses nl so a single line builds the array from whichever fix exists.
					nl = gl;
				}
				ds = new double[] { nl.getLongitude(), nl.getLatitude() };
			}
		}
		return ds;
	}

	/**
	 * 获取GPS或者网络定位的经纬度(最近一次缓存的定位数据)
	 */
	public double[] obtainGpsOrNetworkLastKnownLocation() {
		double[] ds = null;
		// Same selection as obtainGpsOrNetworkLocation, but from each service's cached fix.
		Location gl = getGpsService() == null ? null : getGpsService().getLastKnownLocation();
		Location nl = getNetworkService() == null ? null : getNetworkService().getLastKnownLocation();
		if (gl != null || nl != null) {
			if (gl != null && nl != null) {
				// 如果GPS和网络都存在，那么，这里需要根据时间来判定优先级
				Location l = preferredLocation(gl, nl);
				ds = new double[] { l.getLongitude(), l.getLatitude() };
			} else {
				if (gl != null) {
					nl = gl;
				}
				ds = new double[] { nl.getLongitude(), nl.getLatitude() };
			}
		}
		return ds;
	}

	/**
	 * 获取有先级较高的定位，gps优先 如果GPS在3秒内有数据，则返回GPS的数据
	 * 
	 * @param g
	 * @param l
	 * @return
	 */
	private Location preferredLocation(Location g, Location l) {
		// Network wins only when the GPS fix is more than 3000 ms old and also older than the
		// network fix; otherwise GPS is returned. Example: now 10000, GPS 6000, network 8000 gives
		// 4000 > 3000 and -2000 < 0, so network. With GPS at 8000 its age is 2000, so GPS is
		// returned.
		long ct = System.currentTimeMillis();
		long gt = g.getTime();
		long lt = l.getTime();
		if (ct - gt > 3000 && gt - lt < 0) {
			return l;
		}
		return g;
	}

	/**
	 * 绑定GPS定位服务
	 */
	public void bindGpsLocationService() {
		Intent mainIntent = new Intent();
		mainIntent.setClass(getApplicationContext(), GpsLocationService.class);
		bindService(mainIntent, new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Stops the GPS service when the connection drops; gpsService keeps its last
				// reference.
				gpsService.stopSelf();
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				gpsService = ((ILocationService) service);
				// Location tracking starts only once the binder arrives, not at bind time.
				gpsService.startLocationService();
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 绑定网络定位服务
	 */
	public void bindNetworkLocationService() {
		Intent mainIntent = new Intent();
		mainIntent.setClass(getApplicationContext(), NetworkLocationService.class);
		bindService(mainIntent, new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				netService.stopSelf();
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				netService = ((ILocationService) service);
				netService.startLocationService();
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 绑定北斗卫星通讯服务
	 */
	public void bindBDService() {
		// Action-only intent for an external service. bindService needs an explicit component on
		// newer Android versions, so the matching service is resolved first.
		Intent mainIntent = new Intent("com.bdth.service");
		// 查询intent所对应的服务，仅在唯一匹配时绑定
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> intentServices = packageManager.queryIntentServices(mainIntent, 0);
		// Zero or several matches skip binding, and bdService stays null.
		if (intentServices != null && intentServices.size() == 1) {
			ResolveInfo resolveInfo = intentServices.get(0);
			String className = resolveInfo.serviceInfo.name;
			String packageName = resolveInfo.serviceInfo.packageName;
			ComponentName component = new ComponentName(packageName, className);
			Intent eIntent = new Intent(mainIntent);
			eIntent.setComponent(component);
			bindService(eIntent, new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					bdService = null;
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					// The binder comes from another process, so it is wrapped through the AIDL
					// stub.
					bdService = IBDService.Stub.asInterface(service);
				}
			}, Context.BIND_AUTO_CREATE);
		} else {
			Log.w(TAG, "获取北斗服务绑定信息失败！");
		}
	}

	/**
	 * 绑定终端位置数据上传服务
	 */
	public void bindTrajectoryService() {
		Intent mainIntent = new Intent();
		mainIntent.setClass(getApplicationContext(), TrajectorySendService.class);
		bindService(mainIntent, new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				traService.onStop();
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				traService = ((ITrajectorySendService) service);
				// Hands the bound service to the subclass hook, which decides from configuration
				// whether trajectory sending runs.
				sendTrajectory(traService);
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 根据终端配置参数开启(或关闭)服务器轨迹通讯量线程
	 */
	public abstract void sendTrajectory(ITrajectorySendService ts);

	/**
	 * 根据配置参数设置切换灾损量、单位、灾种等下拉值
	 */
	public abstract void setSwitchUnitIndexItems();

	/**
	 * 获取GPS定位服务
	 */
	public ILocationService getGpsService() {
		return gpsService;
	}

	/**
	 * 获取网络定位服务
	 */
	public ILocationService getNetworkService() {
		return netService;
	}

	/**
	 * 获取北斗通讯服务
	 */
	public IBDService getBdService() {
		return bdService;
	}

	/**
	 * 获取终端轨迹、参数上送配置服务
	 * 
	 * @return
	 */
	public ITrajectorySendService getTraService() {
		return traService;
	}

	/**
	 * 获取终端配置参数
	 * 
	 * @return
	 */
	public SystemConfig getSystemConfig() {
		return systemConfig;
	}

	/**
	 * 设置参数配置信息
	 * 
	 * @param systemConfig
	 */
	public void setSystemConfig(SystemConfig systemConfig) {
		this.systemConfig = systemConfig;
	}

	/**
	 * 获取登陆用户信息
	 */
	public User getUser_2() {
		return user;
	}

	/**
	 * 根据条件设置登陆用户信息
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 设置终端IMEI号码
	 */
	public void setImei() {
		// Stored in a shared static; getImei() returns only what was last stored here. A device
		// without telephony has no IMEI and keeps the empty value.
		String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		Constants.CLIENT_IMEI = imei == null ? "" : imei;
	}

	/**
	 * 获取终端IMEI号码
	 */
	public String getImei() {
		// Empty or null until setImei has run.
		return Constants.CLIENT_IMEI;
	}

	/**
	 * 获取程序上下文
	 */
	public static Context getContext() {
		// Null until the first DisasterApp onCreate has finished.
		return context;
	}

}

/*
 * Base for the app's activities. onCreate first captures the DisasterApp instance, then runs the
 * overridable steps initActionBar, initView and checkVersionUpdate in that order, so subclass
 * overrides can already use getDisasterApp(). It also records the screen size and offers a
 * reflective status-bar height lookup. Small helpers wrap activity navigation and permission
 * requests, and each subclass supplies the handler for messages from other threads.
 */
package com.talbelix.disaster.mobile.core.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.talbelix.disaster.mobile.core.app.DisasterApp;
import com.talbelix.disaster.mobile.core.permission.DefaultPermissionBuilder;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;

import java.lang.reflect.Field;

/**
 * 抽象基础Activity，所有的activity继承自此类
 * 
 */
public abstract class AbSuperActivity extends Activity {

	/**
	 * Null when the window has no action bar; set in initActionBar.
	 */
	public ActionBar mActionBar;

	/**
	 * Pixel size of the default display, filled by initView; zero until onCreate has run it.
	 */
	public int mScreenHeight;

	public int mScreenWigth;

	private DisasterApp disasterApp;

	/**
	 * 获取当前类对应的Handler对象，用于接收及处理各个线程传递进来的消息
	 * 
	 * @return
	 */
	public abstract AbSuperHandler<?> getHandler();

	/**
	 * Depends on disasterApp, which is assigned only in onCreate, so call this from onCreate or
	 * later.
	 */
	protected void initBaseData() {
		disasterApp.initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps a value already set and otherwise casts the Application, which therefore must be a
		// DisasterApp subclass.
		disasterApp = (disasterApp == null) ? (DisasterApp) getApplication() : disasterApp;
		// Runs after disasterApp is set, so overrides of these steps may use it.
		initActionBar();
		initView();
		checkVersionUpdate();
	}

	/**
	 * 初始化ActionBar导航栏
	 */
	protected void initActionBar() {
		mActionBar = getActionBar();
		if (mActionBar != null) {
			// Shows the up arrow while hiding the app icon; handling the up press is left to
			// subclasses.
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setDisplayShowHomeEnabled(false);
		}
	}

	/**
	 * 检查版本更新信息，若有更新则显示提示信息
	 */
	protected void checkVersionUpdate() {
		// 默认不需要进行版本检查
	}

	/**
	 * 初始化窗体属性
	 */
	protected void initView() {
		/**
		 * 获取屏幕高/宽信息
		 */
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		mScreenWigth = outMetrics.widthPixels;
	}

	/**
	 * 获取手机顶部状态栏高
	 * 
	 * @return
	 */
	public int getStatusHeight() {
		int statusHeight = 0;
		try {
			// Reads the framework's internal dimension id for the status bar through reflection
			// and converts it to pixels; a failure at any step leaves the result at 0.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Field field = clazz.getField("status_bar_height");
			// The field is static, so the new instance only serves as the get target; the value
			// read is a resource id.
			int x = Integer.parseInt(field.get(clazz.newInstance()).toString());
			statusHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
		}
		return statusHeight;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取应用参数
	 * 
	 * @return
	 */
	public DisasterApp getDisasterApp() {
		return disasterApp;
	}

	/**
	 * 切换Activity(按类名)
	 * 
	 * @param desc
	 */
	protected void skipActivity(String desc) {
		Intent mainIntent = new Intent();
		// The name must be a fully qualified class in this app's own package, because setClassName
		// with a Context takes that context's package.
		mainIntent.setClassName(this, desc);
		startActivity(mainIntent);
	}

	/**
	 * 切换Activity(按类)
	 * 
	 * @param desc
	 */
	public void skipActivity(Class<?> desc) {
		Intent mainIntent = new Intent(this, desc);
		startActivity(mainIntent);
	}

	/**
	 * 切换Activity(按类)(携带消息)
	 * 
	 * @param desc
	 */
	public void skipActivity(Class<?> desc, Bundle bundle) {
		Intent mainIntent = new Intent(this, desc);
		mainIntent.putExtras(bundle);
		startActivity(mainIntent);
	}

	/**
	 * 切换Activity(按类)(需要返回成功后执行相应的处理逻辑)
	 * 
	 * @param desc
	 */
	public void skipActivity(Class<?> desc, int requestCode) {
		Intent mainIntent = new Intent(this, desc);
		// The result comes back through onActivityResult with this request code.
		startActivityForResult(mainIntent, requestCode);
	}

	/**
	 * 切换Activity(按类)(携带消息)(需要返回成功后执行相应的处理逻辑)
	 * 
	 * @param desc
	 */
	public void skipActivity(Class<?> desc, Bundle bundle, int requestCode) {
		Intent mainIntent = new Intent(this, desc);
		mainIntent.putExtras(bundle);
		startActivityForResult(mainIntent, requestCode);
	}

	/**
	 * 申请检查/申请权限，适用于单个权限的申请
	 * 
	 * @param permission 权限值
	 * @param pa permission action
	 */
	protected void requestPermission(String permission, DefaultPermissionBuilder.PermissionAction pa) {
		// Each call creates a fresh builder bound to this activity.
		new DefaultPermissionBuilder(this).setPermissionAction(pa).requestPermission(permission);
	}

	/**
	 * 申请检查/申请权限，适用于多个权限的申请
	 * 
	 * @param permissions 权限值
	 * @param pa permission action
	 */
	protected void requestPermission(String[] permissions, DefaultPermissionBuilder.PermissionAction pa) {
		new DefaultPermissionBuilder(this).setPermissionAction(pa).requestPermission(permissions);
	}
	
}

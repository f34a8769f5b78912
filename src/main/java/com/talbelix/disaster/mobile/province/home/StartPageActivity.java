/*
 * Splash screen that shows the current network type, asks for runtime permissions, and then picks
 * the next screen. Only the granted callback stores the device IMEI and schedules the choice; a
 * denial leaves the splash showing. After the splash delay the choice is made in order: Beidou
 * login when there is no network on a matching device model, login when no user is stored,
 * otherwise home. Each choice is posted as a code to mHandler, which starts the screen and
 * finishes this one. An exception during the choice shows an error dialog that exits the process.
 */
package com.talbelix.disaster.mobile.province.home;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.talbelix.disaster.beidou.R;
import com.talbelix.disaster.mobile.province.beidou.BeidouLogin;
import com.talbelix.disaster.mobile.core.permission.DefaultPermissionBuilder;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.login.LoginActivity;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.NetworkUtil;

import java.util.List;

public class StartPageActivity extends SuperActivity {
    HomePageActivity homePageActivity;
	public static final String TAG="StartPageActivity";
	/**
	 * Set by showNetworkType in onCreate and read later by the delayed runnable in
	 * forwardActivity.
	 */
	NetworkUtil.NetworkType type;
String  title="提示";
String content="请打开这个权限否则手动去加，，，";
	/**
	 * Each forward starts the target and finishes this activity, so Back does not return to the
	 * splash.
	 */
	AbSuperHandler<StartPageActivity> mHandler = new AbSuperHandler<StartPageActivity>(
			this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 软件启动异常
			case Constants.StartPageConstant.SYSTEM_INIT_ERROR:
				DialogUtil.showErrorDialog(mReference.get(),
						R.string.alert_system_error_msg,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
								dialog.dismiss();
								// Ends the whole process after the dialog is dismissed.
								System.exit(0);
							}
						}, null, false, false);
				break;
			// 跳转到登入
			case Constants.StartPageConstant.FORWARD_LOGIN_PAGE:
				skipActivity(LoginActivity.class);
				mReference.get().finish();
				break;
			// 跳转到北斗登入
			case Constants.StartPageConstant.FORWARD_BEIDOUBEIDOU__PAGE:
				skipActivity(BeidouLogin.class);
				mReference.get().finish();
				break;
			// 跳转到主页
			case Constants.StartPageConstant.FORWARD_HOME_PAGE:
				skipActivity(HomePageActivity.class);
				mReference.get().finish();
				break;
			// -----------------------------------------------------------------------
			default:
				break;
			}
		}
	};



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.talbelix.disaster.mobile.province.betas.R.layout.activity_start_page);
		// Must run before requestPermission, because the navigation it leads to reads type.
		showNetworkType();
		requestPermission();
	}
	private void showNetworkType(){
		type =  NetworkUtil.getNetworkType(this);
		String name = getString(R.string.current_network_name);
		// The resource string is a format whose placeholder takes the network type's name.
		ToastUtil.showToast(this,String.format(name,type.getName()));
	}
	private void requestPermission(){
		String[] requiredPermissions = {Manifest.permission.CALL_PHONE,Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION};
		requestPermission(requiredPermissions, new DefaultPermissionBuilder.PermissionAction() {
			@Override
			public void onGranted(List<String> permissions) {
				((ProvinceDisasterApp) getApplication()).setImei();
				initData();
			}

			@Override
			public void onDenied(List<String> permissions) {
			}
		});
	}

	@Override
	public AbSuperHandler<StartPageActivity> getHandler() {
		return mHandler;
	}

	@Override
	protected void initView() {
	}

	/**
	 * Only schedules the navigation.
	 */
	protected void initData() {
		forwardActivity();
	}

	// -----------------------------------------------------------------------------

	protected void forwardActivity() {
		// The runnable runs after SPLASH_DISPLAY_LENGHT milliseconds on the handler's thread;
		// onDestroy removes it if the activity goes away first.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// 1、无网络且为指定机型时跳转到北斗登入
					if (type.getCode() == NetworkUtil.NetworkType.NETWORK_CLASS_UNAVAILABLE.getCode()
							&& Build.MODEL.contains("TH-NA6S")) {
						mHandler.sendEmptyMessage(Constants.StartPageConstant.FORWARD_BEIDOUBEIDOU__PAGE);
					} else if (getDisasterApp().getUser_2() == null) {
						// 2、校验是否存在账号登入信息存在 无跳到登入界面有跳到（主页）
						mHandler.sendEmptyMessage(Constants.StartPageConstant.FORWARD_LOGIN_PAGE);//(跳到登入)
					} else {
						mHandler.sendEmptyMessage(Constants.StartPageConstant.FORWARD_HOME_PAGE);//(主页)
					}
				} catch (Exception error) {
					mHandler.sendEmptyMessage(Constants.StartPageConstant.SYSTEM_INIT_ERROR);
				}
			}
		}, Constants.StartPageConstant.SPLASH_DISPLAY_LENGHT);
	}

	// -----------------------------------------------------------------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending delayed runnable and queued codes so no navigation happens after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		System.gc();
	}
}

/*
 * Preference screen backed by its own shared-preferences file that shows the app version in the
 * About entry and asks for confirmation before logging out. A confirmed logout deletes the
 * persisted user from the database, clears the in-memory user in the app, opens the login screen
 * and finishes the host activity. The fragment also manages its own wait dialog, which is shown
 * and hidden only while _isVisible is true.
 */
package com.talbelix.disaster.mobile.province.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.dao.impl.UserDao;
import com.talbelix.disaster.mobile.province.handler.VersionHandler;
import com.talbelix.disaster.mobile.province.login.LoginActivity;
import com.talbelix.disaster.mobile.province.register.CheckUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;

public class SettingFragment extends PreferenceFragment {
	public static final String PREFER_NAME = "com.talbelix.disaster.mobile.province.setting";
	public static final String KEY_ABOUT = "key_about";
	public static final String KEY_UPDATE = "key_registerupdate";
	public static final String KEY_LOGOUT = "key_logout";
	String imei;
	ProvinceDisasterApp provinceDisasterApp;
	String bd_card = "";
	private SuperActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a SuperActivity, or this cast throws ClassCastException.
		this.mActivity = (SuperActivity) getActivity();
		initSetting();
	}

	private void initSetting() {
		// The file name must be set before the preferences are inflated, so they bind to
		// PREFER_NAME rather than to the default file.
		getPreferenceManager().setSharedPreferencesName(PREFER_NAME);
		addPreferencesFromResource(R.xml.setting_preference);
		initAboutSetting();
		initLogoutSetting();
	}

	private void initAboutSetting() {
		Preference perference = findPreference(KEY_ABOUT);
		// Summary is the about text with the version name appended directly, with no separator.
		perference.setSummary(getString(R.string.string_about_summary)
				+ VersionHandler.getVersionName(getActivity()));
	}

	// 注销操作
	private void initLogoutSetting() {
		Preference perference = findPreference(KEY_LOGOUT);
		perference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Order matters: close the dialog, delete the stored user, clear
								// the app's user, then open login and finish this activity so Back
								// cannot return to settings.
								dialog.cancel();
								dialog.dismiss();
								removeUserInfo();
								mActivity.getDisasterApp().clearData();
								mActivity.skipActivity(LoginActivity.class);
								getActivity().finish();
							}

							/**
							 * 用户登陆后都会持久化于数据库中，登出时需将数据库中的用户数据进行清空
							 */
							public void removeUserInfo() {
								new UserDao(mActivity).clearUser();
							}
						};
						DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								dialog.dismiss();
							}
						};
						AlertDialog.Builder builder = DialogUtil
								.getMessageAlertBuilder(
										mActivity,
										R.string.prompt_logout_system_dialog_msg,
										okListener, cancelListener);
						DialogUtil.showDialog(builder, false, false);
						// Returning false leaves the click unconsumed, so default preference
						// handling still runs after the dialog is shown.
						return false;
					}
				});
	}

	private boolean _isVisible;
	private ProgressDialog _waitDialog;

	/**
	 * Dismisses the dialog and drops the reference so the next show builds a fresh one; if dismiss
	 * throws, the exception is printed and the reference is kept.
	 */
	public void hideWaitDialog() {
		if (_isVisible) {
			if (_waitDialog != null) {
				try {
					_waitDialog.dismiss();
					_waitDialog = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates the dialog lazily with the loading message and reuses it on later calls; returns
	 * null whenever _isVisible is false.
	 */
	public ProgressDialog showWaitDialog() {
		if (_isVisible) {
			if (_waitDialog == null) {
				_waitDialog = CheckUtil.getWaitDialog(getActivity(), getString(R.string.loading));
			}
			// Guards against CheckUtil.getWaitDialog returning null.
			if (_waitDialog != null) {
				_waitDialog.show();
			}
			return _waitDialog;
		}
		return null;
	}

}

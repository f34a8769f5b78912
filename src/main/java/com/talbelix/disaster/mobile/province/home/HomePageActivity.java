/*
 * Home screen that confirms the stored user is authenticated, then routes the four bulletin
 * buttons to their list screens. onCreate sends the user to login when none is stored; otherwise
 * it shows a progress dialog and runs an authentication chain through ServiceProcessHandler. The
 * chain adds login steps only when the user lacks credential relations and always ends with system
 * initialization. Its result codes come back through mHandler, which rebuilds navigation, closes
 * the dialog and shows the message. A button click re-runs the chain first when the network or
 * relations check fails. Back and the exit menu item both go to onClickByExitBtnHaneler.
 */
package com.talbelix.disaster.mobile.province.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.User;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.base.process.ServiceProcessHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.again.list.AgainListActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;
import com.talbelix.disaster.mobile.province.bulletin.receive.list.ReceiveListActivity;
import com.talbelix.disaster.mobile.province.bulletin.record.list.RecordListActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.handler.SystemInitHandler;
import com.talbelix.disaster.mobile.province.login.LoginActivity;
import com.talbelix.disaster.mobile.province.login.LoginHandler;
import com.talbelix.disaster.mobile.province.setting.SettingActivity;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends SuperActivity {

	/**
	 * Created in onCreate, shown during authentication, passed to the system init steps, and
	 * closed by the handler and onDestroy.
	 */
	private Dialog mDialog;

	/**
	 * The callback's code arrives as msg.what and its text as msg.obj; success and failure both
	 * rebuild navigation and close the dialog, and any other code is ignored.
	 */
	AbSuperHandler<HomePageActivity> mHandler = new AbSuperHandler<HomePageActivity>(
			this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ACTION_SUCCESS:
				mReference.get().initNavigation();
				DialogUtil.closeDialog(mDialog);
				ToastUtil.showToast(mReference.get(), (String) msg.obj);
				break;
			// -----------------------------------------------------------------------
			case Constants.ACTION_FAILURE:
				mReference.get().initNavigation();
				ToastUtil.showToast(mReference.get(), (String) msg.obj);
				DialogUtil.closeDialog(mDialog);
				break;
			// -----------------------------------------------------------------------
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home_page);
		super.onCreate(savedInstanceState);
		if (getDisasterApp().getUser_2() == null) {
			// 没有登录用户（未记住账号时进程被回收后恢复本页）无法认证，回到登录页
			skipActivity(LoginActivity.class);
			// Finishing and returning skip the dialog and authentication, since both need a stored
			// user.
			finish();
			return;
		}
		// Starts with empty text; userAuthenticationHandler fills in the loading message.
		mDialog = DialogUtil.getSimpleProgressDialog(this, "");
		userAuthenticationHandler();
	}

	@Override
	protected void initActionBar() {
		mActionBar = getActionBar();
		if (mActionBar != null) {
			// The home affordance is hidden, but an android.R.id.home selection still routes to
			// exit.
			mActionBar.setDisplayHomeAsUpEnabled(false);
			mActionBar.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public AbSuperHandler<HomePageActivity> getHandler() {
		return mHandler;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onClickByExitBtnHaneler();
			break;
		case R.id.menu_exit_system_action:
			onClickByExitBtnHaneler();
			break;
		case R.id.menu_home_setting_action:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		}
		// Every item, handled or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		onClickByExitBtnHaneler();
	}

	// -----------------------------------------------------------------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogUtil.closeDialog(mDialog);
		// Removes the continue button's background drawable as the activity goes away.
		findViewById(R.id.id_continue_image_button).setBackgroundResource(0);
		System.gc();
	}

	// -----------------------------------------------------------------------------

	private void userAuthenticationHandler() {
		DialogUtil.updProgressDialog(mDialog, R.string.loading_user_auth);
		DialogUtil.showDialog(mDialog, false, false);
		ServiceProcessHandler.onExecuteProcess(
				buildAuthenticationProcesses(),
				new AbServiceHandler.ICallbackListener<Object>() {
					@Override
					public void success(int code, String actMsg, Object result) {
						// The chain's code is used directly as msg.what, so the handler acts only
						// on ACTION_SUCCESS or ACTION_FAILURE.
						mHandler.sendMessage(mHandler.obtainMessage(code,
								actMsg));
					}

					@Override
					public String getPromptMsg() {
						return "用户认证";
					}

					@Override
					public void failure(int code, String actMsg) {
						mHandler.sendMessage(mHandler.obtainMessage(code,
								actMsg));
					}
				});
	}

	private List<IServiceProcess> buildAuthenticationProcesses() {
		List<IServiceProcess> serviceProcesses = new ArrayList<IServiceProcess>();
		User mUser = getDisasterApp().getUser_2();
		// Login steps, which reuse the stored account and password, go before the system init
		// steps, which are always added.
		if (mUser == null || mUser.getRelation() == null
				|| mUser.getRelation().getCreditionRelations().isEmpty()) {
			serviceProcesses.addAll(LoginHandler.buildLoginProcess(this,
					mUser.getAccount(), mUser.getPassword(), false));
		}
		serviceProcesses
				.addAll(SystemInitHandler.buildSystemInitProcess(this, mDialog));
		return serviceProcesses;
	}

	// -----------------------------------------------------------------------------

	public void onClickBtnHandler(final View view) {
		// With the short-circuit, a missing network shows its toast and skips the relations check.
		if (networkControlHandler() && relationControlHandler()) {
			onClickBtnControlHandler(view);
		} else {
			// A failed check re-runs authentication without the progress dialog; navigation
			// happens only in the success callback, and failures go to the handler.
			ServiceProcessHandler.onExecuteProcess(
					buildAuthenticationProcesses(),
					new AbServiceHandler.ICallbackListener<Object>() {
						@Override
						public void success(int code, String actMsg,
								Object result) {
							onClickBtnControlHandler(view);
						}

						@Override
						public String getPromptMsg() {
							return "用户认证";
						}

						@Override
						public void failure(int code, String actMsg) {
							mHandler.sendMessage(mHandler.obtainMessage(code,
									actMsg));
						}
					});
		}
	}

	private boolean networkControlHandler() {
		boolean result = true;
		/* 判断网络是否配置 */
		if (!NetworkUtil.isNetworkAvailable(this)) {
			result = false;
			ToastUtil.showToast(this, com.talbelix.disaster.beidou.R.string.toast_network_not_exist);
		}
		return result;
	}

	private boolean relationControlHandler() {
		boolean result = false;
		// Returns false when the relation is missing or its credential relation list is empty.
		CreditionRelation relation = getDisasterApp().getUser_2().getRelation();
		if (relation != null && !relation.getCreditionRelations().isEmpty()) {
			result = true;
		}
		return result;
	}

	private void onClickBtnControlHandler(final View view) {
		// View ids other than the four buttons do nothing.
		switch (view.getId()) {
		case R.id.id_initial_image_button:
			skipActivity(OnceListActivity.class);
			break;
		case R.id.id_continue_image_button:
			skipActivity(AgainListActivity.class);
			break;
		case R.id.id_receive_image_button:
			skipActivity(ReceiveListActivity.class);
			break;
		case R.id.id_record_image_button:
			skipActivity(RecordListActivity.class);
			break;
		default:
			break;
		}
	}

}

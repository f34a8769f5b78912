/*
 * Runs the login screen: it reads the account and password fields, optionally checks a card value
 * from the app's BD service, and then hands the credentials to LoginHandler to build a chain of
 * service processes that ServiceProcessHandler executes. Both the keyboard's send action and the
 * login button lead to onLoginHandler. The process callbacks post a Message whose what is the
 * result code to mHandler, and handleMessage does the UI work. mDialog is shared: onLoginHandler
 * opens it and handleMessage closes it.
 */
package com.talbelix.disaster.mobile.province.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.base.process.ServiceProcessHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.home.HomePageActivity;
import com.talbelix.disaster.mobile.province.register.CheckUtil;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.util.List;

public class LoginActivity extends SuperActivity {

    protected static final String TAG = "LoginActivity";
    // 密码框
    private EditText mPasswordEditText;
    
    // 账户框
    private EditText mAccountEditText;

    // 是否自动登录
    private CheckBox mAutoChecBox;
    private LinearLayout mLoginLinearLayout;
    private Dialog mDialog;
    String imei;
    ProvinceDisasterApp provinceDisasterApp;
    private String bd_Card = "";
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_01);
        super.onCreate(savedInstanceState);
    }

    @Override
    public AbSuperHandler<LoginActivity> getHandler() {
        return mHandler;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // This screen runs without an action bar.
        mActionBar.hide();
    }

    @Override
    protected void initView() {
        super.initView();
        mAutoChecBox = (CheckBox) findViewById(R.id.login_auto_check_box);
        mLoginLinearLayout = (LinearLayout) findViewById(com.talbelix.disaster.beidou.R.id.login_linear_layout);
        mAccountEditText = (EditText) findViewById(R.id.login_account_edit_text);
        mPasswordEditText = (EditText) findViewById(R.id.login_password_edit_text);
        mPasswordEditText.setOnEditorActionListener(onEditorActionListener);
        // When CheckUtil.showBoaro() is true, the first element of getBDICInfo() is read as a
        // string and a prompt is shown if it is "0". If the service is null or the remote call
        // throws, bd_Card keeps its earlier value, initially "", so no prompt appears.
        if (CheckUtil.showBoaro()){
        	provinceDisasterApp = (ProvinceDisasterApp) getApplication();
        	if(provinceDisasterApp.getBdService() != null) {
        		try {
        			bd_Card = String.valueOf(provinceDisasterApp.getBdService().getBDICInfo()[0]);
        		} catch (RemoteException e1) {
        			e1.printStackTrace();
        		}
        	}
        	if (bd_Card.equals("0")){
        		dialogSuccess();
        	}
        }
      
        TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // The device ID is kept in imei and logged; nothing else in this class reads it.
        imei = tm.getDeviceId();
        Log.d("LoginActivitynnn",String.valueOf(imei));
    }

    /**
     * Starts a login only for IME_ACTION_SEND; returning false leaves the event to the default
     * editor handling.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onLoginHandler();
            }
            return false;
        }
    };

    /**
     * Each click repeats the card check from initView, so a card value read as "0" blocks login
     * and shows the prompt again. Otherwise, and whenever showBoaro() is false, only a click on
     * smBtn logs in.
     */
    public void onClikLogin(View v) {

    	if (CheckUtil.showBoaro()){
    		provinceDisasterApp = (ProvinceDisasterApp) getApplication();
    		if(provinceDisasterApp.getBdService() != null) {
    			try {
    				bd_Card = String.valueOf(provinceDisasterApp.getBdService().getBDICInfo()[0]);
    			} catch (RemoteException e1) {
    				e1.printStackTrace();
    			}
    		}
    		if (bd_Card.equals("0")){
    			dialogSuccess();
    		}
    		else{
    			if (v.getId()==R.id.smBtn){
    				InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    				// The soft keyboard is hidden through the window token of the currently
    				// focused view before the request starts.
    				inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    				onLoginHandler();
    			}
    		}
    	}
	 	else{
	 		if (v.getId() == R.id.smBtn) {
	 			InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	 			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	 			onLoginHandler();
	 		} 
	 	}
    }

    /**
     * Both fields are trimmed, and the account is checked before the password. An empty field only
     * shows a toast, with no dialog and no request.
     */
    private void onLoginHandler() {
        boolean isAutoLogin = mAutoChecBox.isChecked();
        String account = mAccountEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(LoginActivity.this, R.string.prompt_login_username_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(LoginActivity.this, R.string.prompt_login_password_empty);
        } else {
            // The progress dialog opens before the processes start, and handleMessage closes it on
            // ACTION_SUCCESS or ACTION_FAILURE.
            mDialog = DialogUtil.getSimpleProgressDialog(this, R.string.login_loading_msg);
            if (mDialog != null) {
                DialogUtil.showDialog(mDialog, true, false);
            }
            List<IServiceProcess> mProcessList = LoginHandler.buildLoginProcess(this, account, password, isAutoLogin);
            ServiceProcessHandler.onExecuteProcess(mProcessList, new AbServiceHandler.ICallbackListener<Object>() {

                @Override
                public void success(int code, String actMsg, Object result) {
                	
                    // Success and failure both forward the code and message to mHandler, and the
                    // code picks the case in handleMessage.
                    mHandler.sendMessage(mHandler.obtainMessage(code, actMsg));
                    
                }

                @Override
                public String getPromptMsg() {
                    return "用户认证";
                }

                @Override
                public void failure(int code, String actMsg) {
                    mHandler.sendMessage(mHandler.obtainMessage(code, actMsg));
                    Log.e("lll", actMsg.toString());
                }

            });
        }
    }

    /**
     * On ACTION_SUCCESS it closes the dialog, toasts, opens HomePageActivity and finishes this
     * activity, so back does not return to login. On ACTION_FAILURE it toasts msg.obj, the actMsg
     * string from the callback. Any other code is ignored and leaves the progress dialog open.
     */
    AbSuperHandler<LoginActivity> mHandler = new AbSuperHandler<LoginActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Constants.ACTION_SUCCESS:
                DialogUtil.closeDialog(mDialog);
                ToastUtil.showToast(mReference.get(), R.string.user_auth_success);
                mReference.get().skipActivity(HomePageActivity.class);
                mReference.get().finish();
                break;

            case Constants.ACTION_FAILURE:
                DialogUtil.closeDialog(mDialog);
                ToastUtil.showToast(mReference.get(), (String) msg.obj);
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is routed to the superclass exit handler instead of the default finish.
        onClickByExitBtnHaneler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setBackgroundResource(0) removes the layout's background drawable, and a garbage
        // collection is then requested.
        mLoginLinearLayout.setBackgroundResource(0);
        System.gc();
    }
    
    /**
     * Shows an alert whose single positive button only dismisses it. Login stays blocked until the
     * card value no longer reads "0".
     */
    protected void dialogSuccess() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setMessage("请打开北斗开关");
        builder.setTitle("提示 !");
        
        builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {

        	
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }
    
}

/*
 * Entry screen with two public click handlers: one opens the text-sending screen and the other
 * opens the phone book. mHandler reacts to success and failure messages. For each, it calls
 * initNavigation on the activity, shows msg.obj as a toast and closes mDialog. dialogSuccess shows
 * a prompt dialog with one button.
 */
package com.talbelix.disaster.mobile.province.beidou;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;

/**
  * 北斗短信发送界面
  *
  */
public class BeidouLogin extends SuperActivity {
    private Button btn_beidou;
    private Dialog mDialog;
    private String bd_Card = "";
    private ProvinceDisasterApp provinceDisasterApp;
    /**
     * Reaches the activity through mReference.get(). Both handled cases cast msg.obj to String, so
     * senders must put the toast text there.
     */
    AbSuperHandler<BeidouLogin> mHandler = new AbSuperHandler<BeidouLogin>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.ACTION_SUCCESS:
                    mReference.get().initNavigation();
                    DialogUtil.closeDialog(mDialog);
                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                    break;
                case Constants.ACTION_FAILURE:
                    mReference.get().initNavigation();
                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                    DialogUtil.closeDialog(mDialog);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_beidoulogin);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler<?> getHandler() {
        return null;
    }



    private void initview(){
        btn_beidou = (Button) findViewById(R.id.btn_beidou);

    }

    /**
     * Opens BdTextActivity only when the view is btn_beidou; any other view does nothing.
     */
    public void onClikBeidou(View view) {
        if (view.getId() == R.id.btn_beidou) {
            Intent intent = new Intent(BeidouLogin.this, BdTextActivity.class);
            startActivity(intent);

        }
    }
    /**
     * Opens BdPhoneBookActivity for any view passed in, unlike onClikBeidou, which checks the id
     * first.
     */
    public void onClikBeidou1(View view) {
            Intent intent = new Intent(BeidouLogin.this, BdPhoneBookActivity.class);
            startActivity(intent);

    }

    /**
     * Builds and shows a titled dialog whose single confirm button only dismisses it.
     */
    protected void dialogSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请打开北斗开关");
        builder.setTitle("提示 !");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}

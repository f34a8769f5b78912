/*
 * Variant of DisasterActivity where picking a disaster kind creates the initial report directly.
 * On a worker thread, the report built by getReport is passed through
 * OnceServiceHandler.reportHandler and posted to the create-initial URL. The worker only sends
 * success or failure messages to mHandler. The handler closes the dialog and shows the text, and
 * on success it opens OnceListActivity and finishes this screen.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.dist;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;

import com.talbelix.disaster.mobile.expt.NetworkException;
import com.talbelix.disaster.mobile.expt.ServerException;
import com.talbelix.disaster.mobile.expt.SystemException;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.bulletin.once.OnceServiceHandler;
import com.talbelix.disaster.mobile.province.bulletin.once.list.OnceListActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

/**
 * 灾害一键上报选取页面
 */
public class DisasterOneKeyActivity extends DisasterActivity {

    /**
     * Declared again here, so this class's handler and createInitialHandler use this dialog rather
     * than the one DisasterActivity creates in its onCreate.
     */
    protected Dialog mDialog;

    AbSuperHandler<DisasterOneKeyActivity> mHandler = new AbSuperHandler<DisasterOneKeyActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Failure and success are separate what values, and each closes the dialog and shows
            // the message text from msg.obj.
            if (msg.what == Constants.ACTION_FAILURE) {
                DialogUtil.closeDialog(mDialog);
                ToastUtil.showToast(mReference.get(), (String)msg.obj);
            }

            if (msg.what == Constants.ACTION_SUCCESS) {
                DialogUtil.closeDialog(mDialog);
                ToastUtil.showToast(mReference.get(), (String)msg.obj);

                // Success leaves this screen for the once list and finishes it, so back does not
                // return here.
                skipActivity(OnceListActivity.class);
                mReference.get().finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the field is already set when the base-class setup
        // runs.
        mDialog = DialogUtil.getSimpleProgressDialog(this, "...");

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickDisasterKindButton() {
        // Replaces the parent's fetch-and-forward flow, so no selected reports are queried here.
        createInitialHandler();
    }

    /** 创建初报处理 */
    protected void createInitialHandler() {
        DialogUtil.updProgressDialog(mDialog, "正在创建初报...");
        DialogUtil.showDialog(mDialog, true, false);

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // getReport runs on the worker thread and builds a parent report with one
                    // child per sub-relation, using the kind, month and start time stored earlier.
                    Report report = getReport();
                    OnceServiceHandler.reportHandler(report, false);
                    String url = Constants.RestfulUrlConstants.getUrlByCreateInitial(DisasterOneKeyActivity.this);
                    RestfulUtil.onPost(url, report);

                    mHandler.sendMessage(mHandler.obtainMessage(Constants.ACTION_SUCCESS,
                            "创建初报成功！"));
                } catch (NetworkException ex) {
                    // Network, server and system exceptions all end the same way: a failure
                    // message made of the create-failed prefix and the exception message.
                    ex.printStackTrace();

                    mHandler.sendMessage(mHandler.obtainMessage(Constants.ACTION_FAILURE,
                            "创建初报失败："+ex.getMessage()));
                } catch (ServerException ex) {
                    ex.printStackTrace();

                    mHandler.sendMessage(mHandler.obtainMessage(Constants.ACTION_FAILURE,
                            "创建初报失败："+ex.getMessage()));
                } catch (SystemException ex) {
                    ex.printStackTrace();

                    mHandler.sendMessage(mHandler.obtainMessage(Constants.ACTION_FAILURE,
                            "创建初报失败："+ex.getMessage()));
                }
            }
        }).start();
    }

}

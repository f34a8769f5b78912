/*
 * An item screen for acting on one report. It offers accept and reject actions from its menu and
 * hands both to ReceiveServiceHandler along with the current report, this activity's handler and
 * its dialog. The handler then closes that dialog, shows the returned message and closes the
 * screen. Reject first asks for a reason in a small dialog and refuses to send a blank one.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.item;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.receive.ReceiveServiceHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;

public class OnceSubItemActivity extends AbItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_once_item_town_yes;
    }

    @Override
    protected void explainVerityEvent() {

    }

    @Override
    protected void skipActivityHandler() {

    }

    @Override
    public String getUrlByReportedReport(String reportId) {
        return null;
    }

    @Override
    public String getUrlByUpdateReport() {
        return null;
    }

    @Override
    public String getUrlByQueryReport() {
        return null;
    }

    @Override
    public String getUrlBySaveDisaster() {
        return null;
    }

    @Override
    public String getUrlBySaveReport() {
        return null;
    }

    @Override
    protected void updateFragments() {

    }

    /**
     * Takes the outcome of the accept and reject requests. Success and failure are handled the
     * same way: close the progress dialog, show msg.obj as a toast and finish the activity.
     * msg.obj must therefore be a String, and any other what value is ignored.
     */
    AbSuperHandler<OnceSubItemActivity> mHandler = new AbSuperHandler<OnceSubItemActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.ACTION_SUCCESS:
                    DialogUtil.closeDialog(OnceSubItemActivity.this.mDialog);
                    // mReference.get() is the activity passed to the handler's constructor, so the
                    // toast and finish() act on this screen.
                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                    mReference.get().finish();
                    break;
                case Constants.ACTION_FAILURE:
                    DialogUtil.closeDialog(OnceSubItemActivity.this.mDialog);
                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                    mReference.get().finish();
                    break;
            }
        }
    };
    /**
     * Exposes the same handler that the accept and reject calls below are given, so results
     * arriving through either path reach handleMessage.
     */
    @Override
    public AbSuperHandler<?> getHandler() {
        return mHandler;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.receive_check_page_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and accept sends mReport straight away. Reject only opens the
        // reason dialog, and no request is made until its OK button is pressed. All three cases
        // still fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_check_receive_action:
                ReceiveServiceHandler.onReceive(mReport, mHandler, mDialog);
                break;
            case R.id.menu_check_reject_action:
                showRejectDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showRejectDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reject_msg_title);

        // Inflating against a throwaway LinearLayout with attachToRoot false lets the EditText's
        // layout parameters be resolved without adding it to any parent. The view can then be
        // handed to setView.
        final EditText editText = (EditText) LayoutInflater.from(this).inflate(R.layout.reject_dialog,
                new LinearLayout(this), false);
        builder.setView(editText);

        builder.setPositiveButton(com.talbelix.disaster.beidou.R.string.alert_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The blank check trims, so a reason of only spaces shows a toast and sends
                // nothing. A non-blank reason is sent untrimmed, so "  late " goes out with its
                // spaces. AlertDialog buttons dismiss the dialog by default, so after the
                // empty-reason toast the user must open the dialog again.
                if ("".equals(editText.getText().toString().trim())) {
                    ToastUtil.showToast(OnceSubItemActivity.this,
                            R.string.alert_reject_empty_msg);
                } else {
                    ReceiveServiceHandler.onReject(mReport, editText.getText().toString(), mHandler, mDialog);
                }
            }
        });

        // A null listener means Cancel just dismisses the dialog with no request.
        builder.setNegativeButton(com.talbelix.disaster.beidou.R.string.alert_cancel, null);
        DialogUtil.showDialog(builder, true, true);
    }
}

/*
 * Shows one submitted report and lets the reviewer receive it, or reject it with a reason, from
 * the options menu. Both actions go through ReceiveServiceHandler, using the inherited mReport and
 * mDialog, and report back through mHandler. On either success or failure, the handler closes the
 * dialog, toasts the server message and finishes the page. All URL getters here return null,
 * because the two actions build their own URLs in ReceiveServiceHandler.
 */
package com.talbelix.disaster.mobile.province.bulletin.receive.check;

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

/**
 * 报表接收或驳回主页面，继承AbItemActivity类. <br>
 * 
 */
public class ReceiveCheckActivity extends AbItemActivity
{

    /**
     * Bound to this activity. It expects what to be one of the Constants result codes and obj to
     * be a String message.
     */
    AbSuperHandler<ReceiveCheckActivity> mHandler =
                    new AbSuperHandler<ReceiveCheckActivity>(this)
                    {
                        @Override
                        public void handleMessage(Message msg)
                        {
                            switch(msg.what)
                            {
                                case Constants.ACTION_SUCCESS:
                                    DialogUtil.closeDialog(ReceiveCheckActivity.this.mDialog);
                                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                                    // 接收成功，销毁该报表录入界面，从上一个活动Activity返回
                                    mReference.get().finish();
                                    break;
                                // A failure also finishes the page. To try again, the reviewer
                                // must reopen the report from the list.
                                case Constants.ACTION_FAILURE:
                                    DialogUtil.closeDialog(ReceiveCheckActivity.this.mDialog);
                                    ToastUtil.showToast(mReference.get(), (String) msg.obj);
                                    mReference.get().finish();
                                    break;
                                // Any other code leaves the progress dialog showing and the page
                                // open.
                                default:
                                    
                                    break;
                            }
                        }
                    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_receive_item_town_yes;
    }

    @Override
    protected void explainVerityEvent()
    {
    }

    @Override
    public AbSuperHandler<?> getHandler()
    {
        return mHandler;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        
        // The menu supplies the receive and reject items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.receive_check_page_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;

            // 接收操作
            case R.id.menu_check_receive_action:
                // Receiving needs no input, so the request starts as soon as the item is tapped.
                ReceiveServiceHandler.onReceive(mReport, mHandler, mDialog);
                break;
            // 驳回操作
            case R.id.menu_check_reject_action:
                // Rejecting needs a reason, so the request waits for the dialog's confirm button.
                showRejectDialog();
                break;
            default:
                break;
        }
        // The superclass still sees every item after the switch, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    protected void showRejectDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reject_msg_title);
        // The layout is inflated against a throwaway LinearLayout with attachToRoot false, so its
        // layout parameters resolve without attaching it. The cast holds only if the layout's root
        // is an EditText.
        final EditText editText = (EditText) LayoutInflater.from(this).inflate(
                        R.layout.reject_dialog, new LinearLayout(this), false);
        builder.setView(editText);
        builder.setPositiveButton(com.talbelix.disaster.beidou.R.string.alert_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // A blank or whitespace-only reason gets a toast instead of a request. The
                // positive button still closes the dialog, so the reviewer has to reopen it.
                if("".equals(editText.getText().toString().trim()))
                {
                    ToastUtil.showToast(ReceiveCheckActivity.this,
                                    R.string.alert_reject_empty_msg);
                }
                else
                {
                    // The trim is used only for the emptiness check, so the reason is sent with
                    // any surrounding spaces.
                    ReceiveServiceHandler.onReject(mReport, editText.getText().toString(), mHandler,
                                    mDialog);
                }
            }
        });
        // With a null listener, cancel only closes the dialog.
        builder.setNegativeButton(com.talbelix.disaster.beidou.R.string.alert_cancel, null);
        DialogUtil.showDialog(builder, true, true);
    }

    /**
     * Left empty, because leaving the page is done by mHandler when a result arrives.
     */
    @Override
    protected void skipActivityHandler()
    {
        
    }

    @Override
    public String getUrlByQueryReport()
    {
        return null;
    }

    @Override
    public String getUrlBySaveDisaster()
    {
        return null;
    }

    @Override
    public String getUrlByUpdateReport()
    {
        return null;
    }

    @Override
    public String getUrlBySaveReport()
    {
        return null;
    }

    @Override
    public String getUrlByReportedReport(String reportId)
    {
        return null;
    }

}

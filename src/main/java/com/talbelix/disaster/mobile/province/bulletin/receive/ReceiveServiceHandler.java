/*
 * Holds the two static actions a reviewer takes on a submitted report: receive it, or reject it
 * with a reason. Each action first sets and shows the caller's progress dialog. It then starts a
 * request through the inherited onGet or onPost, with an anonymous callback that supplies the URL,
 * the prompt text and, for reject, the request body. Success and failure both post the result code
 * and action message to the given handler. The UI thread then decides what to do from the code
 * alone.
 */
package com.talbelix.disaster.mobile.province.bulletin.receive;

import android.app.Dialog;
import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.Overrule;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.bulletin.AbBulletinServiceHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.utils.DialogUtil;

/**
 * 
 * 在所有服务端交互过程中，定义简单的服务端策略交互接口. <br>
 * 
 */
public abstract class ReceiveServiceHandler extends AbBulletinServiceHandler
{

    
    /**
     * 
     * 接收操作，主要与后台交互，状态转换. <br>
     * @param handler
     * 最终返回数据对应的UI主线程句柄
     * 
     */
    public static void onReceive(final Report report, final AbSuperHandler<?> handler, final Dialog dialog)
    {
        // The caller's one dialog serves both actions, so its text must be set before each show.
        DialogUtil.updProgressDialog(dialog, "正在接收报表...");
        DialogUtil.showDialog(dialog, true, false);
        // The response body is typed as String, but success forwards only the code and message,
        // not the body.
        onGet(String.class, new AbServiceHandler.OnGetSimpleCallbackListener<String>()
        {

            @Override
            public void success(int code, String actMsg, String result)
            {
                // In the posted message, what is the result code and obj is the action message.
                // ReceiveCheckActivity's handler switches on what and casts obj to String.
                handler.sendMessage(handler.obtainMessage(code, actMsg));
            }

            @Override
            public void failure(int code, String actMsg)
            {
                handler.sendMessage(handler.obtainMessage(code, actMsg));
            }

            @Override
            public String getPromptMsg()
            {
                return "报表接收";
            }

            @Override
            public String getUrl()
            {
                // The report must carry a flow action, because its id selects which receive URL is
                // built.
                String faid = report.getFlowAction().getFlowActionId();
                // The Context for building the URL comes from the handler's referenced activity.
                return Constants.RestfulUrlConstants.getUrlByReceive((Context) handler.mReference.get(), faid);
            }
        });
    }

    
    
    /**
     * 
     * 驳回操作 .<br>
     * @param handler
     * 最终返回数据对应的UI主线程句柄
     * 
     */
    public static void onReject(final Report report, final String rejectMsg,
        final AbSuperHandler<?> handler, final Dialog dialog)
    {
        DialogUtil.updProgressDialog(dialog, "正在驳回报表...");
        DialogUtil.showDialog(dialog, true, false);
        onPost(Object.class, String.class, new AbServiceHandler.OnPostSimpleCallbackListener<Object, String>()
        {

            @Override
            public void success(int code, String actMsg, String result)
            {
                handler.sendMessage(handler.obtainMessage(code, actMsg));
            }

            @Override
            public void failure(int code, String actMsg)
            {
                handler.sendMessage(handler.obtainMessage(code, actMsg));
            }
            
            @Override
            public String getPromptMsg()
            {
                return "报表驳回";
            }
            
            @Override
            public String getUrl()
            {
                return Constants.RestfulUrlConstants.getUrlByReject((Context) handler.mReference.get());
            }
            
            // The body is a one-element Overrule array that pairs the report's flow action with
            // the reviewer's reason text exactly as given.
            @Override
            public Overrule[] getParams()
            {
                Overrule overrule = new Overrule();
                overrule.setFlowAction(report.getFlowAction());
                overrule.setOverruleDescription(rejectMsg);
                return new Overrule[] { overrule };
            }
        });
    }


}

/*
 * Contract for periodic trajectory uploads: the caller starts them with a rate and a BeiDou
 * switch, stops them with onStop, and supplies the content and receives results through the
 * listener.
 */
package com.talbelix.disaster.mobile.core.service.send;

import android.content.Context;

import com.bdth.bdservice.IBDService;
import com.talbelix.disaster.mobile.core.app.DisasterApp;

/**
 * 终端轨迹上送服务
 */
public interface ITrajectorySendService {

    /**
     * 每 rate 秒上送一次轨迹；bdSwitch 为 true 且没有网络时，经北斗短报文发送
     */
    void onSend(int rate, boolean bdSwitch, IGetTrajectoryListener listener);

    /**
     * 停止上送
     */
    void onStop();

    /**
     * 提供上送内容并接收结果
     */
    interface IGetTrajectoryListener {

        String getUrl();

        String getPromptMsg();

        Context getContext();

        DisasterApp getDisasterApp();

        String getShortMessage(IBDService bdService);

        /**
         * TrajectorySendService treats a returned 0 as no card found and reports failure without
         * sending.
         */
        long getFlagPlaneCardNum(IBDService bdService);

        void success(int what, String message, Object obj);

        void failure(int what, String message);
    }
}

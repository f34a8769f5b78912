/*
 * Bound service whose binder runs trajectory uploads on a timer. onSend posts a self-rescheduling
 * task on a main-looper handler; each run starts a worker thread that calls send and then re-posts
 * itself after rate seconds. send uses an HTTP GET unless the BeiDou switch is on and no network
 * is available, in which case sendByBeiDou sends a short message. Results reach the listener on
 * the worker thread, and onStop or onDestroy removes every pending run.
 */
package com.talbelix.disaster.mobile.core.service.send;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bdth.bdservice.IBDService;
import com.talbelix.disaster.mobile.model.vo.ResultSet;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.utils.NetworkUtil;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

/**
 * 终端轨迹上送服务：按设定频率向轨迹地址上送位置，没有网络时可经北斗短报文发送
 */
public class TrajectorySendService extends Service {

    private static final String TAG = "TrajectorySendService";

    /**
     * 北斗短报文的通信类型(与北斗电文发送界面一致)
     */
    private static final int BD_MESSAGE_TYPE = 2;

    private final TrajectoryBinder binder = new TrajectoryBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Clearing the handler here stops rounds from continuing after the service is destroyed.
        binder.onStop();
        super.onDestroy();
    }

    /**
     * 上送一次：有网络(或未开启北斗)时 GET 轨迹地址并读取返回结果，否则经北斗发送
     */
    static void send(boolean bdSwitch, ITrajectorySendService.IGetTrajectoryListener listener) {
        try {
            // With bdSwitch false the GET is tried even without a network, and the exception it
            // raises is reported as a failure.
            if (bdSwitch && !NetworkUtil.isNetworkAvailable(listener.getContext())) {
                sendByBeiDou(listener);
            } else {
                ResultSet resultSet = RestfulUtil.onGet(listener.getUrl());
                listener.success(Constants.ACTION_SUCCESS, listener.getPromptMsg() + "成功！", resultSet.getResultSet());
            }
        } catch (Exception ex) {
            // A failed round is reported and the next one still runs.
            Log.w(TAG, "轨迹上送失败", ex);
            listener.failure(Constants.ACTION_FAILURE, listener.getPromptMsg() + "失败：" + ex.getMessage());
        }
    }

    /**
     * Each failed check reports a failure and returns without sending; exceptions from the service
     * or the listener propagate to send's catch.
     */
    static void sendByBeiDou(ITrajectorySendService.IGetTrajectoryListener listener) throws Exception {
        IBDService bdService = listener.getDisasterApp().getBdService();
        if (bdService == null) {
            listener.failure(Constants.ACTION_FAILURE, listener.getPromptMsg() + "失败：获取北斗服务绑定失败！");
            return;
        }
        long card = listener.getFlagPlaneCardNum(bdService);
        if (card == 0) {
            listener.failure(Constants.ACTION_FAILURE, listener.getPromptMsg() + "失败：未找到指挥机卡号！");
            return;
        }
        String message = listener.getShortMessage(bdService);
        // The boolean from sendTXSQ decides the callback, and on success the sent message itself
        // is passed as the result object.
        if (bdService.sendTXSQ((int) card, message, BD_MESSAGE_TYPE)) {
            listener.success(Constants.ACTION_SUCCESS, listener.getPromptMsg() + "成功！", message);
        } else {
            listener.failure(Constants.ACTION_FAILURE, listener.getPromptMsg() + "失败：北斗短报文发送失败！");
        }
    }

    /**
     * 轨迹上送服务的 Binder
     */
    public class TrajectoryBinder extends Binder implements ITrajectorySendService {

        // Rounds are timed on the main looper's clock; each round's upload runs on its own thread.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onSend(final int rate, final boolean bdSwitch, final IGetTrajectoryListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            send(bdSwitch, listener);
                        }
                    }).start();
                    // The task re-posts right after starting the thread, so rounds keep to a fixed
                    // schedule however long an upload takes, and a slow upload can overlap the
                    // next one; a rate of 30 gives 30000 ms.
                    handler.postDelayed(this, rate * 1000L);
                }
            });
        }

        @Override
        public void onStop() {
            // Removes every pending round on this handler, so all schedules started by repeated
            // onSend calls stop together.
            handler.removeCallbacksAndMessages(null);
        }
    }
}

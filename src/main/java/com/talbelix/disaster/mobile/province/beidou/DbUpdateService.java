/*
 * Each start command runs a background thread that, while flog is true, posts the last local
 * update time to the phone-book endpoint, and then sets an alarm that sends a broadcast to
 * AlarmDBReceiver 20 seconds later. The HTTP response is handed to a second thread. That thread
 * parses it into a TerminalUpdate, applies its records one by one through the terminal DAO, and
 * broadcasts an intent whose "count" extra is 1 if the server reported result "1" and 0 otherwise.
 * The count and flog fields are shared between the start thread and the response thread.
 */
package com.talbelix.disaster.mobile.province.beidou;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.talbelix.disaster.mobile.province.register.DatabaseManager;
import com.talbelix.disaster.mobile.province.register.GsonQuick;
import com.talbelix.disaster.mobile.province.register.TerminalUpdate;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DbUpdateService extends Service {
    /**
     * Carried in the broadcast extra. It is set to 1 when the server's result is "1", set to 0 for
     * any other result, and left unchanged when the response fails to parse.
     */
    private int count=0;
    /**
     * Gates upload() in onStartCommand. The response thread sets it false while records are being
     * applied and back to true once the response is handled, so a start that arrives during the
     * loop skips the request.
     */
    private boolean flog=true;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (flog){
                    upload();
                }
            }
        }).start();
        //定时20秒
        AlarmManager manager=(AlarmManager) getSystemService(ALARM_SERVICE);
        // 20 * 1000 = 20000 ms, matching the 20-second comment above.
        int interval=20*1000;
        // The elapsedRealtime base matches ELAPSED_REALTIME_WAKEUP. It keeps counting during
        // device sleep and ignores wall-clock changes.
        long triggerAtTime= SystemClock.elapsedRealtime()+interval;
        Intent i=new Intent(this,AlarmDBReceiver.class);
        // Request code 0 with an identical intent yields the same PendingIntent on every start, so
        // each new alarm replaces the pending one instead of stacking.
        PendingIntent pi=PendingIntent.getBroadcast(this,0,i,0);
        // From API 19, set() may be batched or deferred by the system, so setExact is used to keep
        // the 20-second timing.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,triggerAtTime,pi);
        }else{
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,triggerAtTime,pi);
        }
        return super.onStartCommand(intent,flags,startId);
    }
    private void upload(){
        // The startDate parameter is the update time stored by the local terminal DAO, so the
        // server is asked for changes since then.
        OkHttpUtils
                .post()
                .url("http://disaster-server.example/BDAdapterTools/terminalUpdate/saveBdPhoneBook")                       //获取电话簿
                .addParams("startDate", DatabaseManager.getInstance().getTerminalDao().queryUpdateTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(final String response, int id) {
                        // This library delivers callbacks on the main thread, so the parsing and
                        // database writes are moved to a new thread.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                TerminalUpdate terminalUpdate=(TerminalUpdate) GsonQuick.fromJsontoBean(response, TerminalUpdate.class);
                                // When parsing fails, no flags change and no broadcast is sent.
                                if (terminalUpdate!=null){
                                    if (terminalUpdate.getResult().equals("1")){
                                        int size=terminalUpdate.getData().size();
                                        // Records are applied in server order. Application stops
                                        // at the first record for which updateCard reports zero
                                        // rows, and the remaining records are skipped.
                                        for (int i=0;i<size;i++) {
                                            int updated=DatabaseManager.getInstance().getTerminalDao().updateCard(terminalUpdate.getData().get(i));
                                            if (updated>0){
                                                flog=false;
                                                continue;
                                            }else{
                                                break;
                                            }
                                        }
                                        flog=true;
                                        // Set even when the list is empty or the loop stopped
                                        // early, because it reflects only the server's result
                                        // code.
                                        count=1;//表示从服务器中获取到更新的数据
                                    }else{
                                        count=0;//表示从服务器中获取不到更新的数据
                                        flog=true;
                                    }
                                        Intent intent=new Intent();
                                        intent.putExtra("count",count);//count表示是否有数据更新
                                        // Receivers must register for this exact action string to
                                        // get the count.
                                        intent.setAction("com.talbelix.disaster.mobile.town.beidou.DbUpdateService");
                                        sendBroadcast(intent);
                                }
                                }
                        }.start();
                    }
                });
    }
}

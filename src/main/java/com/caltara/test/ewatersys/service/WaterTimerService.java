/*
 * A started service that polls a monitoring endpoint and rebroadcasts the "tag" object of each
 * JSON reply as a WaterSupervise extra with action SEND_PRODUCTION_MONITORING. getConnet starts it
 * with flags "3". Above KITKAT_WATCH it uses startService, and onStartCommand then runs a thread
 * that calls getHttp every 3 seconds until onDestroy clears pushthread. On older levels, a
 * repeating AlarmManager alarm restarts the service every 3 seconds, and each start makes one
 * request. stop cancels the alarm and stops the service, which ends either mode.
 */
package com.caltara.test.ewatersys.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.caltara.test.ewatersys.broadcast.BroadcastUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.WaterSupervise;
import com.caltara.test.ewatersys.utils.GsonUtil;
import com.caltara.test.ewatersys.utils.LogManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterTimerService extends Service {

    /**
     * Volatile because onDestroy writes it on the main thread while the polling thread reads it.
     */
    private volatile boolean pushthread = false;
    /**
     * One client is shared by every request this service makes.
     */
    private final OkHttpClient client = new OkHttpClient();

    public WaterTimerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogManager.d("TimerService", "onBind");
        // Binding always throws, so this service can only be used through startService or the
        // alarm.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogManager.d("TimerService", "onStartCommand");
        // The intent can be null when the system restarts the service; in that case no request is
        // made.
        String flagsExtra = intent == null ? null : intent.getStringExtra("flags");
        if ("3".equals(flagsExtra)) {
            //循环请求监控数据
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                // Each start command carrying flag "3" launches another loop thread. They all
                // share pushthread, so onDestroy stops every one of them.
                getPushThread();
            } else {
                getHttp();
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void getPushThread() {
        pushthread = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (pushthread) {
                    try {
                        getHttp();
                        // getHttp only enqueues the call, so a slow reply can overlap the next
                        // poll. The catch also swallows InterruptedException, so only pushthread
                        // ends the loop.
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void getHttp() {
        String url = "http://api.monitor.example:9002/getv?u=asw&g=t2";
        Request request = new Request.Builder()
                .url(OkHttpHelp.resolve(url))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the body and throws inside the callback, so nothing is
                // broadcast.
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("Unexpected code " + response);
                }
                response.headers();
                //获取反馈的数据
                String responseData = response.body().string();
                //非空处理，防止程序的异常崩溃
                if (responseData != null && responseData != "") {
                    // A reply that is not JSON, or that has no "tag" object, throws a
                    // JSONException that is caught here, so no broadcast goes out.
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String strBean = jsonObject.getJSONObject("tag").toString();
                        WaterSupervise waterSupervise =GsonUtil.changeGsonToBean(strBean,WaterSupervise.class);

                        // 把数据通过广播发送出去
                        Intent broadIntent = new Intent();
                        broadIntent.putExtra("waterSupervise",waterSupervise);
                        //设置上该消息的action,注意不要重复导致冲突
                        broadIntent.setAction(BroadcastUtils.SEND_PRODUCTION_MONITORING);
                        // This is sent from OkHttp's callback thread, not the main thread.
                        sendBroadcast(broadIntent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        pushthread = false;
        LogManager.d("TimerService", "onDestroy");
        super.onDestroy();
    }

    public static void getConnet(Context mContext) {
        try {
            Intent in = new Intent(mContext, WaterTimerService.class);
            in.putExtra("flags", "3");

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                mContext.startService(in);
            } else {
                // Request code 0 and the component are all that stop() needs to find this same
                // PendingIntent again.
                PendingIntent pIntent = PendingIntent.getService(mContext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP fires first at the current time and then every 3000 ms, waking the
                // device.
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 3000, pIntent);
            }
        } catch (Exception e) {
            // Any failure to start the service or set the alarm is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 停止service
     */
    public static void stop(Context mContext) {
        // This cancels the repeating alarm and stops a service started with startService.
        Intent in = new Intent(mContext, WaterTimerService.class);
        // This intent has no "flags" extra, but PendingIntent matching ignores extras, so it still
        // finds the alarm set in getConnet.
        PendingIntent pIntent = PendingIntent.getService(mContext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(pIntent);
        // Stopping runs onDestroy, which clears pushthread and ends the polling threads.
        mContext.stopService(in);
    }
}

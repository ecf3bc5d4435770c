package com.caltara.test.ewatersys.map;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 轨迹守护服务：轨迹服务开启期间保持应用进程，isCheck清除后自行停止
 */
public class MonitorService extends Service {

    /**
     * Set by TrackManager before it starts this service, and cleared when it stops the trace.
     */
    public static boolean isRunning = false;
    /**
     * While true the service keeps running; it is checked every CHECK_INTERVAL ms.
     */
    public static boolean isCheck = false;

    private static final long CHECK_INTERVAL = 15 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isCheck) {
                handler.postDelayed(this, CHECK_INTERVAL);
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_INTERVAL);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        isRunning = false;
        super.onDestroy();
    }
}

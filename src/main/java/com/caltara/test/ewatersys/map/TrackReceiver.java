/*
 * Keeps TrackManager's wake lock held while the screen is off and releases it once the screen
 * turns on.
 */
package com.caltara.test.ewatersys.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕开关广播：息屏时持有唤醒锁，使轨迹采集不中断，亮屏后释放
 */
public class TrackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wake lock is created when TrackManager registers this receiver.
        if (TrackManager.wakeLock == null) return;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // The isHeld check means that several screen-off broadcasts in a row acquire the lock
            // only once, so a single release frees it.
            if (!TrackManager.wakeLock.isHeld()) TrackManager.wakeLock.acquire();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (TrackManager.wakeLock.isHeld()) TrackManager.wakeLock.release();
        }
    }
}

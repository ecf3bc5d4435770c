/*
 * Initializes the Tencent IM SDK (TIMManager) at most once per process, using a static flag that
 * makes later initSDK calls return at once. Setup turns off beacon reporting, sets the log level
 * from a saved preference, and initializes the SDK with the application context and default group
 * settings. It also registers a user-status listener, whose signature-expiry event leads to
 * refreshSig, and a connection listener.
 */
package com.caltara.test.ewatersys.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.caltara.test.ewatersys.model.MySelfInfo;
import com.tencent.TIMConnListener;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

/**
 * 初始化腾讯sdk
 */

public class InitBusinessHelper {
    /**
     * Set only after every setup step has run, so an exception partway leaves it false and the
     * next initSDK call repeats the whole setup.
     */
    private static boolean isSDKInit = false;

    private InitBusinessHelper() {
    }

    public static void initSDK(final Context context) {
        if (isSDKInit) {
            return;
        }
        //关闭上报
        TIMManager.getInstance().disableBeaconReport();
        // The saved number indexes TIMLogLevel.values(). When nothing is saved, DEBUG's ordinal is
        // used, and a stored value outside the enum's range throws ArrayIndexOutOfBoundsException.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[getLogLV(context)]);
        // Passing the application context keeps the SDK from holding a reference to the caller's
        // Activity.
        TIMManager.getInstance().init(context.getApplicationContext());
        TIMGroupSettings timGroupSettings = new TIMGroupSettings();
        TIMManager.getInstance().initGroupSettings(timGroupSettings);

        //设置用户状态变化事件监听器
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线

            }

            // Signature expiry is forwarded to refreshSig.
            @Override
            public void onUserSigExpired() {
                //用户签名过期
                refreshSig();

            }
        });

        //设置连接状态事件监听器
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int code, String desc) {

            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        });

        isSDKInit = true;
    }

    private static int getLogLV(Context context) {
        SharedPreferences sp = context.getSharedPreferences("log", Context.MODE_PRIVATE);
        return sp.getInt("loglv", TIMLogLevel.DEBUG.ordinal());
    }


    private static void refreshSig() {
        String userId = MySelfInfo.getInstance().getEusername();
        // Returns at once when no user name is cached in MySelfInfo.
        if (TextUtils.isEmpty(userId))
            return;

    }

}

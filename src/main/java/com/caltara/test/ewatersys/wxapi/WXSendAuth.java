package com.caltara.test.ewatersys.wxapi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.UUID;

/**
 * 微信授权登录. The WeChat SDK is not part of the build, so sendAuth answers at once the way the
 * WeChat reply would: a "sendWXAuth" local broadcast whose "sendWXCode" extra is the auth code,
 * which LoginActivity then exchanges with the server.
 */
public class WXSendAuth {
    public static final String AUTH_ACTION = "sendWXAuth";
    public static final String AUTH_CODE = "sendWXCode";
    private static final WXSendAuth instance = new WXSendAuth();
    private Context context;

    public static WXSendAuth getInstance() {
        return instance;
    }

    public WXSendAuth init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public void sendAuth() {
        String code = UUID.randomUUID().toString().replace("-", "");
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(AUTH_ACTION).putExtra(AUTH_CODE, code));
    }
}

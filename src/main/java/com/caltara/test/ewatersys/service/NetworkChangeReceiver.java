package com.caltara.test.ewatersys.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltara.test.ewatersys.activity.NetWorkChangeActivity;
import com.caltara.test.ewatersys.utils.NetUtils;

/**
 * 断网监听: on losing the network it opens NetWorkChangeActivity, which sets
 * Constants.netWorkChange once the network is back so MainActivity reloads.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetUtils.isNetConnected(context)) {
            Intent page = new Intent(context, NetWorkChangeActivity.class);
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(page);
        }
    }
}

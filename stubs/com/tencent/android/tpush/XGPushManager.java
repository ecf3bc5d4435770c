// Stand-in for the XG push SDK's XGPushManager (no registry serves the SDK; no network).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {

    /**
     * Registers this device: the first call makes a token and keeps it, later calls hand back the
     * same one. The callback gets it through onSuccess.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString(XGPushConfig.KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(XGPushConfig.KEY_TOKEN, token).apply();
        }
        if (XGPushConfig.debug) {
            Log.d("XGPush", "registered, token " + token);
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }
}

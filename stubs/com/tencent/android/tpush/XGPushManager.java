// Stand-in for the XG push SDK's XGPushManager (no registry serves the SDK; no network).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    /** The action of the app's receiver (an XGPushBaseReceiver with this action in the manifest). */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    private static XGPushNotifactionCallback notifactionCallback;

    /** From now on the app shows the notifications through the callback, instead of the SDK. */
    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    /**
     * The push cloud's side: a notification for this device arrives. The app's callback shows it, then the app's
     * receiver gets onNotifactionShowedResult.
     */
    public static void deliver(Context context, long msgId, String title, String content, String customContent) {
        if (notifactionCallback != null) {
            notifactionCallback.handleNotify(new XGNotifaction(title, content, customContent));
        }
        context.sendBroadcast(new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra("msgId", msgId).putExtra("title", title).putExtra("content", content)
                .putExtra("customContent", customContent));
    }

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

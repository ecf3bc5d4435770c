// Stand-in for the XG push SDK's XGPushConfig (no registry serves the SDK).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String PREFS = "xg_push";
    static final String KEY_TOKEN = "token";
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    /** The token handed out by XGPushManager.registerPush, or null before registration. */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

// Stand-in for the Xiaomi push SDK's MiPushClient (no registry serves the SDK; no network).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {

    /**
     * Registers this device for the app id: the first registration makes a reg id and keeps it, later ones keep
     * it too. The SDK's own receiver, which the app doesn't have, would be told; getRegId hands it back.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(appId, null) == null) {
            prefs.edit().putString(appId, UUID.randomUUID().toString()).putString("appId", appId).apply();
        }
    }

    /** The reg id of the last registration, or null before one. */
    public static String getRegId(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getString(prefs.getString("appId", ""), null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }
}

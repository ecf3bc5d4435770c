// Stand-in for the Xiaomi push SDK's MiPushClient (no registry serves the SDK; no network).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** Registration answers through the SDK's own receiver, which the app doesn't have; nothing to do here. */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}

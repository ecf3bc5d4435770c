// Stand-in for the Huawei push agent's PushManager (a vendor jar no registry serves; no network).
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {

    /** The token comes back through the agent's own receiver, which the app doesn't have; nothing to do here. */
    public static void requestToken(Context context) {
    }
}

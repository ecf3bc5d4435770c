// Stand-in for the XG push SDK's XGPushNotifactionCallback (no registry serves the SDK; the SDK spells it this way).
package com.tencent.android.tpush;

/** Set with XGPushManager.setNotifactionCallback: the app shows each arriving notification itself. */
public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction xGNotifaction);
}

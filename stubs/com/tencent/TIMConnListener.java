// Stand-in for the old Tencent IM SDK's TIMConnListener (no registry serves the old SDK).
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}

// Stand-in for the old Tencent IM SDK's TIMUserStatusListener (no registry serves the old SDK).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}

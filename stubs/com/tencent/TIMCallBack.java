// Stand-in for the old Tencent IM SDK's TIMCallBack (no registry serves the old SDK).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

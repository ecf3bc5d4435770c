// Stand-in for the old Tencent IM SDK's TIMValueCallBack (no registry serves the old SDK).
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}

// Stand-in for the XG push SDK's XGIOperateCallback (no registry serves the SDK).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}

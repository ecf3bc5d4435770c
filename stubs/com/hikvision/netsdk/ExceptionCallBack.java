// Stand-in for Hikvision HCNetSDK's ExceptionCallBack (a vendor jar no registry serves).
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}

// Stand-in for Hikvision HCNetSDK's RealPlayCallBack (a vendor jar no registry serves).
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    /** iDataType 1 is the stream header, other types are stream data. */
    void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}

// Stand-in for Hikvision HCNetSDK's NET_DVR_DEVICEINFO_V30 (a vendor jar no registry serves).
package com.hikvision.netsdk;

/** Filled in by NET_DVR_Login_V30. IP channel count = byIPChanNum + byHighDChanNum * 256. */
public class NET_DVR_DEVICEINFO_V30 {
    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byStartDChan;
    public byte byHighDChanNum;
}

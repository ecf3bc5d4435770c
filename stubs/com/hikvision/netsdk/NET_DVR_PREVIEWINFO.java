// Stand-in for Hikvision HCNetSDK's NET_DVR_PREVIEWINFO (a vendor jar no registry serves).
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    /** 0 main stream, 1 sub stream. */
    public int dwStreamType;
    /** 0 non-blocking, 1 blocking. */
    public int bBlocked;
    public byte byPreviewMode;
    public SurfaceHolder hHwnd;
}

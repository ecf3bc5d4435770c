package com.caltara.test.ewatersys.monitor.modul;

import android.content.Context;

import com.caltara.test.ewatersys.application.CaltaRaApplication;

/**
 * 大华实时预览: works on the device whose login handle is stored on the application.
 */
public class LivePreviewModule {
    private final CaltaRaApplication app;

    public LivePreviewModule(Context context) {
        app = (CaltaRaApplication) context.getApplicationContext();
    }

    /** Channel count of the logged-in device, 0 when none is logged in. */
    public int getChannel() {
        NetSDKLib.DeviceInfo info = NetSDKLib.getInstance().getDeviceInfo(app.getLoginHandle());
        return info == null ? 0 : info.nChanNum;
    }

    /** Stops every live preview running on the logged-in device. */
    public void stopRealPlay() {
        NetSDKLib.getInstance().stopRealPlays(app.getLoginHandle());
    }
}

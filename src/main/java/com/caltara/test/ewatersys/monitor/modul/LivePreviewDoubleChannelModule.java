package com.caltara.test.ewatersys.monitor.modul;

import android.content.Context;
import android.view.SurfaceView;

import com.caltara.test.ewatersys.application.CaltaRaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 大华多通道实时预览 on the device whose login handle is stored on the application. release()
 * stops every preview this module started.
 */
public class LivePreviewDoubleChannelModule {
    private final CaltaRaApplication app;
    private final List<Long> playHandles = new ArrayList<>();

    public LivePreviewDoubleChannelModule(Context context) {
        app = (CaltaRaApplication) context.getApplicationContext();
    }

    /**
     * Starts live video of channel (0-based) for view. streamType 0 is the main stream, 1 the sub
     * stream. Returns false when the device has no such channel or nobody is logged in.
     */
    public boolean multiPlay_channel(int streamType, SurfaceView view, int channel) {
        long handle = NetSDKLib.getInstance().startRealPlay(app.getLoginHandle(), channel, streamType);
        if (handle == 0) return false;
        playHandles.add(handle);
        return true;
    }

    public void release() {
        for (long handle : playHandles) {
            NetSDKLib.getInstance().stopRealPlay(handle);
        }
        playHandles.clear();
    }
}

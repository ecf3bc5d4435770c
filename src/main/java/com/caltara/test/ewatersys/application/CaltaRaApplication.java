/*
 * Android creates this process-wide object before any activity. onCreate stores the instance and
 * builds a main-thread Handler that shows message text as toasts. It then loads the cached user,
 * starts the instant messaging SDK and routes push notifications to PushUtil. Last, it sets up the
 * track client, Trace and LocRequest under the device IMEI. Other code reads login state (token,
 * parent, coordinates) from the public fields and stores video device login results through the
 * setters, so this state lasts only as long as the process.
 */
package com.caltara.test.ewatersys.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.LocRequest;
import com.caltara.test.ewatersys.im.manager.Foreground;
import com.caltara.test.ewatersys.im.manager.PushUtil;
import com.caltara.test.ewatersys.map.CommonUtil;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.monitor.modul.NetSDKLib;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

/**
 * 应用入口：保存全局上下文和登录态（token、所属水厂、定位），初始化即时通讯和鹰眼轨迹，并保存视频设备的登录信息。
 */
public class CaltaRaApplication extends Application {
    /**
     * Assigned at the start of onCreate, so getInstance and getContext are usable only after
     * Android has run onCreate.
     */
    private static CaltaRaApplication instance;
    /** 鹰眼轨迹服务 id */
    private static final long SERVICE_ID = 204492L;

    public String token;
    public String parent;
    public double mLatitude;
    public double mLongitude;
    /** 扫码后是否进入编辑 */
    public boolean isScanEdit;
    public LocRequest locRequest;

    private Handler handler;
    private LBSTraceClient client;
    private Trace trace;
    private String entityName;
    private long loginHandle;
    private NetSDKLib.DeviceInfo deviceInfo;
    private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30;

    public static CaltaRaApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 消息的 obj 是要提示的文字
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
        };
        Foreground.get();
        // 上次登录缓存的用户（Splash 据此自动登录）
        MySelfInfo.getInstance().getCache(this);
        TIMManager.getInstance().init(this);
        // 信鸽通知由 PushUtil 展示，点击时按通知的 case 打开对应页面
        XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
            @Override
            public void handleNotify(XGNotifaction xGNotifaction) {
                PushUtil.getInstance().doNotify(xGNotifaction);
            }
        });
        // The IMEI serves as the entity name, so each device reports its own track under the
        // single service id.
        entityName = CommonUtil.getImei(this);
        client = new LBSTraceClient(this);
        trace = new Trace(SERVICE_ID, entityName, false);
        // The location request uses the same service id as the Trace, so both point to one track
        // service.
        locRequest = new LocRequest(SERVICE_ID);
    }

    public String getEtoken() {
        return token;
    }

    public Handler getHandler() {
        return handler;
    }

    public LBSTraceClient getClient() {
        return client;
    }

    public Trace getTrace() {
        return trace;
    }

    public String getEntityName() {
        return entityName;
    }

    public long getServiceId() {
        return SERVICE_ID;
    }

    /**
     * Stays 0 until setLoginHandle is called.
     */
    public long getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(long loginHandle) {
        this.loginHandle = loginHandle;
    }

    public void setDeviceInfo(NetSDKLib.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public NET_DVR_DEVICEINFO_V30 getM_oNetDvrDeviceInfoV30() {
        return m_oNetDvrDeviceInfoV30;
    }

    public void setM_oNetDvrDeviceInfoV30(NET_DVR_DEVICEINFO_V30 info) {
        m_oNetDvrDeviceInfoV30 = info;
    }
}

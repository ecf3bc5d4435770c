/*
 * Logs in to one Hikvision device through the HCNetSDK singleton and starts or stops live previews
 * onto PlayerSurfaceView surfaces. loginHCVideo stores the connection details, and
 * loginNormalDevice uses them to fill the device info and the channel fields. The preview methods
 * do not use this instance's login ID. They take the login handle and device info held by
 * CaltaRaApplication. Every preview handle goes into playHandleList. stopPreview stops them all,
 * and stopMultiPreview then drops the list, so that call must come last.
 */
package com.caltara.test.ewatersys.monitor.modul;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.monitor.viewutils.PlayerSurfaceView;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one device session. m_iLogID is the SDK user ID, with -1 meaning not logged in. playHandleList
 * collects every preview handle started here so they can all be stopped together.
 */
public class HCLoginAndPreviewModule {
    private int m_iLogID = -1;
    private String strIP;
    private String strUser;
    private String strPsd;
    private int nPort;
    private String TAG = "HCLoginAndPreviewModule";
    /**
     * Filled by the SDK during loginNormalDevice, and null until the first login attempt.
     */
    private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;
    private Activity context;
    private CaltaRaApplication app;
    private List<Integer> playHandleList;
    /**
     * The activity must be an AppCompatActivity whose application is CaltaRaApplication, or the
     * casts throw ClassCastException.
     */
    public HCLoginAndPreviewModule(Activity context){
        this.context=context;
        app= (CaltaRaApplication) ((AppCompatActivity)context).getApplication();
        playHandleList=new ArrayList<Integer>();
        exceptionCallBack();//注册异常回调
    }

    public int getM_iLogID() {
        return m_iLogID;
    }

    public void setM_iLogID(int m_iLogID) {
        this.m_iLogID = m_iLogID;
    }

    public NET_DVR_DEVICEINFO_V30 getM_oNetDvrDeviceInfoV30() {
        return m_oNetDvrDeviceInfoV30;
    }

    public void setM_oNetDvrDeviceInfoV30(NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30) {
        this.m_oNetDvrDeviceInfoV30 = m_oNetDvrDeviceInfoV30;
    }

    private int m_iPort = -1;

    /**
     * Returns whether the SDK-wide NET_DVR_Init call succeeded.
     */
    public static boolean initSdk() {
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            return false;
        }
        return true;
    }
    /**
     * Registered from the constructor with an empty body, so exceptions are ignored until
     * loginHCVideo replaces it with the printing callback from getExceptiongCbf.
     */
    private void exceptionCallBack() {
        HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(new ExceptionCallBack() {
            @Override
            public void fExceptionCallBack(int i, int i1, int i2) {

            }
        });
    }
    /**
     * Logs in only when m_iLogID is negative, so a second call on a logged-in instance returns
     * false without contacting the device. It returns true only if the login and the callback
     * registration both succeed. Any exception is caught and also gives false, though m_iLogID may
     * already hold a valid ID by then.
     */
    public boolean loginHCVideo(String strIP, int nPort, String strUser, String strPsd) {
        //设置超时时间
        HCNetSDK.getInstance().NET_DVR_SetRecvTimeOut(100000);
        // These fields must be set before loginDevice, because loginNormalDevice reads them rather
        // than taking parameters.
        this.strIP = strIP;
        this.nPort = nPort;
        this.strUser = strUser;
        this.strPsd = strPsd;
        try {
            if (m_iLogID < 0) {
                m_iLogID = loginDevice();
                if (m_iLogID < 0) {
                    return false;
                }
                ExceptionCallBack oexceptionCbf = getExceptiongCbf();
                if (oexceptionCbf == null) {
                    return false;
                }
                if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(oexceptionCbf)) {
                    return false;
                }
                return true;
            }
        } catch (Exception er) {

        }
        return false;
    }
    /**
     * If the SDK logout fails, m_iLogID keeps its value and NET_DVR_Cleanup is skipped, so a later
     * loginHCVideo still treats the instance as logged in.
     */
    public void loginOut() {
       // NET_DVR_Logout_V30 是否成功是 判定退出登录的依据
        if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID)) {
            return;
        }
        //释放SDK资源
        clearUp();
        m_iLogID=-1;
    }

    private void clearUp() {
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }
    private ExceptionCallBack getExceptiongCbf()
    {
        ExceptionCallBack oExceptionCbf = new ExceptionCallBack()
        {
            public void fExceptionCallBack(int iType, int iUserID, int iHandle)
            {
                System.out.println("recv exception, type:" + iType);
            }
        };

        return oExceptionCbf;
    }
    private int loginDevice() {
        return loginNormalDevice();
    }
    /**
     * Returns the SDK login ID, or -1 after logging the SDK's last error. On success, analog
     * channels take priority: byStartChan and byChanNum are used when byChanNum is positive.
     * Otherwise the first digital channel is used with a count of 1.
     */
    private int loginNormalDevice() {
        m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();

        int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(strIP, nPort,
                strUser, strPsd, m_oNetDvrDeviceInfoV30);
        if (iLogID < 0) {
            Log.e(TAG, "NET_DVR_Login is failed!Err:"
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }
        if (m_oNetDvrDeviceInfoV30.byChanNum > 0) {

                m_iStartChan = m_oNetDvrDeviceInfoV30.byStartChan;
                m_iChanNum = m_oNetDvrDeviceInfoV30.byChanNum;

        } else if (m_oNetDvrDeviceInfoV30.byIPChanNum > 0) {

                m_iStartChan = m_oNetDvrDeviceInfoV30.byStartDChan;
                m_iChanNum = 1;

            }
        return iLogID;
    }

    // 回放句柄
    private int m_iPlaybackID = -1;

    // 起始通道号
    private int m_iStartChan = 0;

    // 通道个数
    private int m_iChanNum = 0;

    private boolean m_bMultiPlay = false;

    private boolean m_bNeedDecode = true;

    /**
     * Uses the login handle stored in the application, cast to int, rather than this instance's
     * m_iLogID.
     */
    public void startPreview(PlayerSurfaceView playSurfaceViews) {
            startMultiPreview(playSurfaceViews);
    }

    /***
     * 多画面实时预览
     */
    private void startMultiPreview( PlayerSurfaceView playSurfaceViews) {
        startPreview((int) app.getLoginHandle(),playSurfaceViews);
    }
    /**
     * Each loop pass stops every stored handle. Afterwards playHandleList is null, so startPreview and
     * stopPreview cannot be used on this instance again.
     */
    public void stopMultiPreview(List<PlayerSurfaceView> playSurfaceViews) {
        if (playSurfaceViews!=null&&playSurfaceViews.size()>0){
            for (int i=0;i<playSurfaceViews.size();i++){
                stopPreview();
            }
        }
        playHandleList.clear();
        playHandleList=null;
    }
    /**
     * Reads the channel layout from the application's device info and overwrites whatever
     * loginNormalDevice set. For IP channels the count combines low and high bytes: byIPChanNum 4
     * and byHighDChanNum 1 give 4 + 256 = 260.
     */
    public void startPreview(int iUserID, PlayerSurfaceView playSurfaceView)  {
        if (app.getM_oNetDvrDeviceInfoV30().byChanNum > 0) {

            m_iStartChan = app.getM_oNetDvrDeviceInfoV30().byStartChan;
            m_iChanNum = app.getM_oNetDvrDeviceInfoV30().byChanNum;

        } else if (app.getM_oNetDvrDeviceInfoV30().byIPChanNum > 0) {

            m_iStartChan = app.getM_oNetDvrDeviceInfoV30().byStartDChan;
            m_iChanNum = app.getM_oNetDvrDeviceInfoV30().byIPChanNum
                    + app.getM_oNetDvrDeviceInfoV30().byHighDChanNum * 256;

        }
        NET_DVR_PREVIEWINFO previewInfo=new NET_DVR_PREVIEWINFO();
        // The surface's clicked position offsets the first channel: with a start channel of 1 and
        // position 2, channel 3 is previewed.
        previewInfo.lChannel=m_iStartChan + playSurfaceView.getClickPosition();
        previewInfo.dwStreamType=0;
        previewInfo.bBlocked=0;
        previewInfo.byPreviewMode=0;
        previewInfo.hHwnd=playSurfaceView.getMyHolder();
        int m_iPlayID= HCNetSDK.getInstance().NET_DVR_RealPlay_V40(iUserID, previewInfo, null);
        playHandleList.add(m_iPlayID);

    }
    /**
     * Stops every stored handle but leaves them in the list, so a repeated call stops the same
     * handles again. Only stopMultiPreview empties the list.
     */
    public void stopPreview() {
        if (playHandleList.size()>0){
            for (int i=0;i<playHandleList.size();i++)
                HCNetSDK.getInstance().NET_DVR_StopRealPlay(playHandleList.get(i));
        }
    }
}

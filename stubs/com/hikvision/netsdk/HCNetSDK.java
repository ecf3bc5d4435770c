// Stand-in for Hikvision's HCNetSDK (a vendor jar with native code no registry serves; no network).
package com.hikvision.netsdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers for the recorders connected to it (connect), each with its analog channels starting at
 * 1: login to one succeeds once NET_DVR_Init has run and reports its channel count, and real play
 * on a known login and channel returns a handle. No stream data is delivered.
 */
public class HCNetSDK {
    private static final int NET_DVR_NOERROR = 0;
    private static final int NET_DVR_NOINIT = 3;
    private static final int NET_DVR_CHANNEL_ERROR = 4;
    private static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    private static final int NET_DVR_PARAMETER_ERROR = 17;
    private static final int START_CHANNEL = 1;

    private static final HCNetSDK instance = new HCNetSDK();

    private boolean initialized;
    private int lastError;
    private int nextHandle;
    /** IP of each recorder on the network, to its channel count. */
    private final Map<String, Integer> devices = new HashMap<>();
    /** Login (user id) to the channel count of its recorder. */
    private final Map<Integer, Integer> logins = new HashMap<>();
    /** Live preview handle to its login. */
    private final Map<Integer, Integer> plays = new HashMap<>();

    public static HCNetSDK getInstance() {
        return instance;
    }

    /** Puts a recorder with that many channels on the network at the IP. */
    public synchronized void connect(String ip, int channels) {
        devices.put(ip, channels);
    }

    public synchronized boolean NET_DVR_Init() {
        initialized = true;
        lastError = NET_DVR_NOERROR;
        return true;
    }

    public synchronized boolean NET_DVR_Cleanup() {
        if (!ok(initialized, NET_DVR_NOINIT)) return false;
        initialized = false;
        logins.clear();
        plays.clear();
        return true;
    }

    public synchronized int NET_DVR_GetLastError() {
        return lastError;
    }

    /** Nothing is received from a device here, so there is nothing to time out. */
    public synchronized boolean NET_DVR_SetRecvTimeOut(int timeoutMillis) {
        return true;
    }

    /** The device never drops, so the callback is never called. */
    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return ok(initialized, NET_DVR_NOINIT);
    }

    /** Returns the user id, or -1 (see NET_DVR_GetLastError). */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                              NET_DVR_DEVICEINFO_V30 deviceInfo) {
        if (!ok(initialized, NET_DVR_NOINIT) || !ok(deviceInfo != null, NET_DVR_PARAMETER_ERROR)
                || !ok(devices.containsKey(ip), NET_DVR_NETWORK_FAIL_CONNECT)) return -1;
        int channels = devices.get(ip);
        deviceInfo.byChanNum = (byte) channels;
        deviceInfo.byStartChan = START_CHANNEL;
        deviceInfo.byIPChanNum = 0;
        deviceInfo.byStartDChan = 0;
        deviceInfo.byHighDChanNum = 0;
        int userId = nextHandle++;
        logins.put(userId, channels);
        return userId;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        if (!ok(logins.containsKey(userId), NET_DVR_PARAMETER_ERROR)) return false;
        logins.remove(userId);
        plays.values().removeAll(Collections.singleton(userId));
        return true;
    }

    /** Returns the preview handle, or -1 for an unknown login or a channel the device lacks. */
    public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, RealPlayCallBack callBack) {
        if (!ok(logins.containsKey(userId) && previewInfo != null, NET_DVR_PARAMETER_ERROR)) return -1;
        int channel = previewInfo.lChannel;
        if (!ok(channel >= START_CHANNEL && channel < START_CHANNEL + logins.get(userId), NET_DVR_CHANNEL_ERROR)) return -1;
        int handle = nextHandle++;
        plays.put(handle, userId);
        return handle;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int realHandle) {
        if (!ok(plays.containsKey(realHandle), NET_DVR_PARAMETER_ERROR)) return false;
        plays.remove(realHandle);
        return true;
    }

    /** Records error as the last error unless condition holds; returns condition. */
    private boolean ok(boolean condition, int error) {
        lastError = condition ? NET_DVR_NOERROR : error;
        return condition;
    }
}

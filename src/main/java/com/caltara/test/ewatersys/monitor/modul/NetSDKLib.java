package com.caltara.test.ewatersys.monitor.modul;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大华设备 SDK 封装. The vendor SDK is not part of the build, so this answers for the recorders
 * connected to it (connect): login to one succeeds once init() has run and reports its channel
 * count, and live play on a channel of a logged-in device gives a handle. Handles are never 0; 0
 * means failure. Channels are 0-based.
 */
public class NetSDKLib {
    private static final NetSDKLib instance = new NetSDKLib();

    /** What a login reports about the device. */
    public static class DeviceInfo {
        public int nChanNum;
    }

    private boolean initialized;
    /** Address (IP, or serial number over P2P) of each recorder on the network, to its channel count. */
    private final Map<String, Integer> devices = new HashMap<>();
    private long nextHandle = 1;
    private final Map<Long, DeviceInfo> logins = new HashMap<>();
    /** Live play handle to its login handle. */
    private final Map<Long, Long> plays = new HashMap<>();

    public static NetSDKLib getInstance() {
        return instance;
    }

    public synchronized boolean init() {
        initialized = true;
        return true;
    }

    /** Puts a recorder with that many channels on the network at the address. */
    public synchronized void connect(String address, int channels) {
        devices.put(address, channels);
    }

    /** Returns the login handle, or 0 before init() or for an address no recorder answers. */
    synchronized long login(String ip, int port, String username, String password) {
        Integer channels = devices.get(ip);
        if (!initialized || channels == null) return 0;
        DeviceInfo info = new DeviceInfo();
        info.nChanNum = channels;
        long handle = nextHandle++;
        logins.put(handle, info);
        return handle;
    }

    synchronized DeviceInfo getDeviceInfo(long loginHandle) {
        return logins.get(loginHandle);
    }

    synchronized boolean logout(long loginHandle) {
        if (logins.remove(loginHandle) == null) return false;
        stopRealPlays(loginHandle);
        return true;
    }

    /** streamType 0 is the main stream, 1 the sub stream. Returns the play handle, or 0. */
    synchronized long startRealPlay(long loginHandle, int channel, int streamType) {
        DeviceInfo info = logins.get(loginHandle);
        if (info == null || channel < 0 || channel >= info.nChanNum || streamType < 0 || streamType > 1) return 0;
        long handle = nextHandle++;
        plays.put(handle, loginHandle);
        return handle;
    }

    synchronized boolean stopRealPlay(long playHandle) {
        return plays.remove(playHandle) != null;
    }

    synchronized void stopRealPlays(long loginHandle) {
        List<Long> handles = new ArrayList<>();
        for (Map.Entry<Long, Long> play : plays.entrySet()) {
            if (play.getValue() == loginHandle) handles.add(play.getKey());
        }
        plays.keySet().removeAll(handles);
    }
}

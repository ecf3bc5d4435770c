package com.caltara.test.ewatersys.monitor.modul;

/**
 * 大华设备 IP 直连登录. The handle stays 0 until a login succeeds.
 */
public class IPLoginModule {
    private long loginHandle;
    private NetSDKLib.DeviceInfo deviceInfo;

    /** port is the device's TCP port as text; a port that isn't a number fails the login. */
    public boolean login(String ip, String port, String username, String password) {
        int tcpPort;
        try {
            tcpPort = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return false;
        }
        loginHandle = NetSDKLib.getInstance().login(ip, tcpPort, username, password);
        deviceInfo = NetSDKLib.getInstance().getDeviceInfo(loginHandle);
        return loginHandle != 0;
    }

    public long getLoginHandle() {
        return loginHandle;
    }

    public NetSDKLib.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public boolean logout() {
        boolean done = NetSDKLib.getInstance().logout(loginHandle);
        loginHandle = 0;
        deviceInfo = null;
        return done;
    }
}

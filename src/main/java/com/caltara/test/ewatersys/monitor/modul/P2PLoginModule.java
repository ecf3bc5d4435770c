package com.caltara.test.ewatersys.monitor.modul;

/**
 * 大华设备 P2P 登录: startP2pService opens the tunnel to the device, which is then logged in to
 * on this host at the device's port.
 */
public class P2PLoginModule {
    private final IPLoginModule loginModule = new IPLoginModule();
    private boolean serviceStarted;
    private String devicePort;

    /** Fails without a device id, since there is nothing to connect to. */
    public boolean startP2pService(String serverIp, String serverPort, String username, String password,
                                   String deviceId, String devicePort) {
        if (deviceId == null || deviceId.isEmpty()) return false;
        this.devicePort = devicePort;
        serviceStarted = true;
        return true;
    }

    public boolean isServiceStarted() {
        return serviceStarted;
    }

    public void stopP2pService() {
        serviceStarted = false;
    }

    public boolean login(String username, String password) {
        return serviceStarted && loginModule.login("127.0.0.1", devicePort, username, password);
    }

    public long getLoginHandle() {
        return loginModule.getLoginHandle();
    }

    public NetSDKLib.DeviceInfo getDeviceInfo() {
        return loginModule.getDeviceInfo();
    }

    public boolean logout() {
        return loginModule.logout();
    }
}

package com.caltara.test.ewatersys.monitor.modul;

/**
 * 大华设备 P2P 登录: startP2pService opens the tunnel to the device, which is then logged in to
 * by its serial number at the device's port.
 */
public class P2PLoginModule {
    private final IPLoginModule loginModule = new IPLoginModule();
    private boolean serviceStarted;
    private String deviceId;
    private String devicePort;

    /** Fails without a device id, since there is nothing to connect to. */
    public boolean startP2pService(String serverIp, String serverPort, String username, String password,
                                   String deviceId, String devicePort) {
        if (deviceId == null || deviceId.isEmpty()) return false;
        this.deviceId = deviceId;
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
        return serviceStarted && loginModule.login(deviceId, devicePort, username, password);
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

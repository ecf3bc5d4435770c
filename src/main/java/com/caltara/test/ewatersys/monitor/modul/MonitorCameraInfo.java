package com.caltara.test.ewatersys.monitor.modul;

public class MonitorCameraInfo {
}

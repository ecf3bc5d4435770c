/*
 * Holds a status string, an integer error code and the list of recorders, with plain accessors.
 * ecode reads 0 when never set, and videoServer stays null until setVideoServer is called.
 */
package com.caltara.test.ewatersys.monitor.modul;

import java.util.List;

public class DaHuaInfo {

    private String status;
    private int ecode;
    private List<VideoRecorderInfo> videoServer;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getEcode() {
        return ecode;
    }

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }

    public List<VideoRecorderInfo> getVideoServer() {
        return videoServer;
    }

    public void setVideoServer(List<VideoRecorderInfo> videoServer) {
        this.videoServer = videoServer;
    }
}

package com.caltara.test.ewatersys.monitor.modul;

public class GetConfigInfo {

    private VideoRecorderInfo result;

    public VideoRecorderInfo getResult() {
        return result;
    }

    public void setResult(VideoRecorderInfo result) {
        this.result = result;
    }
}

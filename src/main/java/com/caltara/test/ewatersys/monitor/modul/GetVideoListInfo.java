package com.caltara.test.ewatersys.monitor.modul;

public class GetVideoListInfo {

    private GetVideoListResult result;

    public GetVideoListResult getResult() {
        return result;
    }

    public void setResult(GetVideoListResult result) {
        this.result = result;
    }
}

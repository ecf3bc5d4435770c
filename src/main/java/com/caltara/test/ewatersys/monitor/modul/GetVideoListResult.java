/*
 * Holds the list of MyVideoInfo entries from a video-list result, through a plain getter and
 * setter.
 */
package com.caltara.test.ewatersys.monitor.modul;

import java.util.List;

public class GetVideoListResult {
    private List<MyVideoInfo> data;

    public List<MyVideoInfo> getData() {
        return data;
    }

    public void setData(List<MyVideoInfo> data) {
        this.data = data;
    }
}

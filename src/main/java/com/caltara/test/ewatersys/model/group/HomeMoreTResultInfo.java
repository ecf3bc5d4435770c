/*
 * Wraps a single HomeMoreTRDataInfo value as data, returned as set and null until set.
 */
package com.caltara.test.ewatersys.model.group;

public class HomeMoreTResultInfo {

    private HomeMoreTRDataInfo data;

    public HomeMoreTRDataInfo getData() {
        return data;
    }

    public void setData(HomeMoreTRDataInfo data) {
        this.data = data;
    }
}

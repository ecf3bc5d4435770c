/*
 * Wraps a list of MyHomePagerData entries; the list is null until setData is called, and getData
 * returns that same list.
 */
package com.caltara.test.ewatersys.model.myhomepager;

import java.util.List;

public class MyHomePagerResult {
    private List<MyHomePagerData> data;

    public List<MyHomePagerData> getData() {
        return data;
    }

    public void setData(List<MyHomePagerData> data) {
        this.data = data;
    }
}

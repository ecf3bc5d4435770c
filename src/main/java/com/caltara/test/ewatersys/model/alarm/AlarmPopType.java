/*
 * A named group holding a list of DataList entries, each pairing a paramid with a paramname;
 * datalist is null until set.
 */
package com.caltara.test.ewatersys.model.alarm;

import java.util.List;

public class AlarmPopType {

    private String name;
    private List<DataList> datalist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataList> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DataList> datalist) {
        this.datalist = datalist;
    }
}

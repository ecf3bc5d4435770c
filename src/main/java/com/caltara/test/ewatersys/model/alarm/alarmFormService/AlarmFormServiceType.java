/*
 * A type with an id, a name and a list of DataList parameters that starts empty instead of null.
 */
package com.caltara.test.ewatersys.model.alarm.alarmFormService;

import com.caltara.test.ewatersys.model.alarm.DataList;

import java.util.ArrayList;
import java.util.List;

public class AlarmFormServiceType {

    private String id;
    private String name;
    /**
     * Empty until setDataList; callers read its size without a null check.
     */
    private List<DataList> dataList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataList> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list outright and keeps the caller's reference; passing null brings back the
     * null case that the initial empty list avoids.
     */
    public void setDataList(List<DataList> dataList) {
        this.dataList = dataList;
    }
}

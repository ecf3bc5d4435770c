/*
 * A grade with an id, a name and a list of AlarmFormServiceType entries.
 */
package com.caltara.test.ewatersys.model.alarm.alarmFormService;

import java.util.List;

public class AlarmGradle {

    private String id;
    private String name;
    /**
     * Unlike each entry's dataList, this list has no default and is null until setType runs.
     */
    private List<AlarmFormServiceType> type;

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

    public List<AlarmFormServiceType> getType() {
        return type;
    }

    public void setType(List<AlarmFormServiceType> type) {
        this.type = type;
    }
}

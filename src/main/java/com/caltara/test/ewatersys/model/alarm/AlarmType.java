/*
 * A named group with its own exist flag and a list of Parameter entries.
 */
package com.caltara.test.ewatersys.model.alarm;

import java.util.List;

public class AlarmType {

    private String name;
    /**
     * A nullable Boolean, while Parameter.exist is a primitive boolean that reads false when
     * unset.
     */
    private Boolean exist;
    private List<Parameter> datalist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getExist() {
        return exist;
    }

    public void setExist(Boolean exist) {
        this.exist = exist;
    }

    public List<Parameter> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<Parameter> datalist) {
        this.datalist = datalist;
    }
}

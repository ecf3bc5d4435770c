/*
 * Pairs a paramid string with a paramname string; both are null until set, and nothing checks
 * them.
 */
package com.caltara.test.ewatersys.model.alarm;

public class DataList {

    private String paramid;
    private String paramname;

    public String getParamid() {
        return paramid;
    }

    public void setParamid(String paramid) {
        this.paramid = paramid;
    }

    public String getParamname() {
        return paramname;
    }

    public void setParamname(String paramname) {
        this.paramname = paramname;
    }
}

/*
 * Data holder for two lists of Double values and one list of String values; each setter keeps the
 * reference it is given and each getter returns that same reference, so no copy is made.
 */
package com.caltara.test.ewatersys.activity.produce.bean;

import java.util.List;

public class  InoutHisTotalResultBean {
    private List<Double> intotalList;
    private List<Double> outtotal;
    private List<String> dateList;

    public List<Double> getIntotalList() {
        return intotalList;
    }

    public void setIntotalList(List<Double> intotalList) {
        this.intotalList = intotalList;
    }

    public List<Double> getOuttotal() {
        return outtotal;
    }

    public void setOuttotal(List<Double> outtotal) {
        this.outtotal = outtotal;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }
}

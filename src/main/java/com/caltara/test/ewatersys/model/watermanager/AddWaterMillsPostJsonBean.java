/*
 * Plain data holder for a mid, a collecttime string and a list of CollectValList entries. Setters
 * store the given values as-is with no checks, so any field stays null until it is set.
 */
package com.caltara.test.ewatersys.model.watermanager;

import java.util.List;

public class AddWaterMillsPostJsonBean {
    private String mid;
    private String collecttime;
    private List<CollectValList> collectValList;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getCollecttime() {
        return collecttime;
    }

    public void setCollecttime(String collecttime) {
        this.collecttime = collecttime;
    }

    public List<CollectValList> getCollectValList() {
        return collectValList;
    }

    public void setCollectValList(List<CollectValList> collectValList) {
        this.collectValList = collectValList;
    }
}

/*
 * Holds a feature string, a tid, a unit string and a range given by two long bounds, stFrom and
 * stTo, all with plain getters and setters.
 */
package com.caltara.test.ewatersys.model.group;

public class HistoryPupmingToPlantInfo {
    private String feature;
    private String tid;
    /**
     * Nothing here checks that stFrom is not after stTo; both read as 0 when unset.
     */
    private long stFrom;
    private long stTo;
    private String unit;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public long getStFrom() {
        return stFrom;
    }

    public void setStFrom(long stFrom) {
        this.stFrom = stFrom;
    }

    public long getStTo() {
        return stTo;
    }

    public void setStTo(long stTo) {
        this.stTo = stTo;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

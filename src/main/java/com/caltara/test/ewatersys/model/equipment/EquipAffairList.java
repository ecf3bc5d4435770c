/*
 * Holds one affair record with a name, cause, integer level and state, and report and solve times
 * kept as boxed Long values; each accessor reads or writes one field directly, with no checks.
 */
package com.caltara.test.ewatersys.model.equipment;

public class EquipAffairList {

    private String name;
    private String cause;
    private int level;
    private int state;
    /**
     * Boxed, so reporttime and solvetime stay null until set, unlike level and state, which
     * default to 0.
     */
    private Long reporttime;
    private Long solvetime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getReporttime() {
        return reporttime;
    }

    public void setReporttime(Long reporttime) {
        this.reporttime = reporttime;
    }

    public Long getSolvetime() {
        return solvetime;
    }

    public void setSolvetime(Long solvetime) {
        this.solvetime = solvetime;
    }
}

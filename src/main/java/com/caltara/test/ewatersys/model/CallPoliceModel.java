/*
 * Holds one record of a mills name, a cause, a level, a state and two times, each as a plain field
 * with a getter and setter and no checks. The text fields stay null until set, level and state
 * start at 0, and both times start at 0L.
 */
package com.caltara.test.ewatersys.model;

public class CallPoliceModel {

    private String millsname;
    private String cause;
    private int level;
    private int state;
    /**
     * Both times are primitive longs, so a time that was never set reads as 0 and cannot be told
     * apart from a real value of 0.
     */
    private long reporttime;
    private long solvetime;

    public String getMillsname() {
        return millsname;
    }

    public void setMillsname(String millsname) {
        this.millsname = millsname;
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

    public long getReporttime() {
        return reporttime;
    }

    public void setReporttime(long reporttime) {
        this.reporttime = reporttime;
    }

    public long getSolvetime() {
        return solvetime;
    }

    public void setSolvetime(long solvetime) {
        this.solvetime = solvetime;
    }
}

/*
 * Holds one alarm record as plain fields with getters and setters; no method reads another field
 * or checks its input.
 */
package com.caltara.test.ewatersys.model.alarm;

public class NowAlarmResultInfo  {

    /**
     * clevel, level and state are primitive ints and read as 0 when never set.
     */
    private int clevel;
    private String content;
    private String equipname;
    private String id;
    private int level;
    private String millsname;
    private String paramname;
    /**
     * reporttime and solvetime are boxed Long values, so unlike the int fields they can be null;
     * unboxing a null one into a long throws NullPointerException.
     */
    private Long reporttime;
    private Long solvetime;
    private int state;
    /**
     * totaluour is kept as a String and returned exactly as stored.
     */
    private String totaluour;

    public int getClevel() {
        return clevel;
    }

    public void setClevel(int clevel) {
        this.clevel = clevel;
    }

    public void setReporttime(Long reporttime) {
        this.reporttime = reporttime;
    }

    public String getTotaluour() {
        return totaluour;
    }

    public void setTotaluour(String totaluour) {
        this.totaluour = totaluour;
    }

    /**
     * May return null when solvetime was never set, so callers must check it before using it in
     * arithmetic.
     */
    public Long getSolvetime() {
        return solvetime;
    }

    public void setSolvetime(Long solvetime) {
        this.solvetime = solvetime;
    }


    public Long getReporttime() {
        return reporttime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEquipname() {
        return equipname;
    }

    public void setEquipname(String equipname) {
        this.equipname = equipname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMillsname() {
        return millsname;
    }

    public void setMillsname(String millsname) {
        this.millsname = millsname;
    }

    public String getParamname() {
        return paramname;
    }

    public void setParamname(String paramname) {
        this.paramname = paramname;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

/*
 * Holds one parameter value for a board card: text identifiers and labels, six Float bounds, a
 * long st, an int state and the value itself as a String. Accessors only read and assign, with no
 * check that the bounds are ordered or that value is numeric.
 */
package com.caltara.test.ewatersys.model.board;

public class BoardCardResultValue {

    private String cid;
    private String name;
    private String policeLevel;
    private String tid;
    private String alertNow;
    /**
     * The six bounds are boxed Float, so each can be null to mean not set; unboxing a null one
     * into a float throws NullPointerException.
     */
    private Float rupper;
    private Float cupper;
    private Float wupper;
    private Float runder;
    private Float cunder;
    private Float wunder;
    /**
     * st and state are primitives and read as 0 until set, unlike the nullable String and Float
     * fields.
     */
    private long st;
    private int state;
    /**
     * value is a String while the bounds are Float, so this class does no comparison between them;
     * a caller must parse value before checking it against any bound.
     */
    private String value;

    public String getPoliceLevel() {
        return policeLevel;
    }

    public void setPoliceLevel(String policeLevel) {
        this.policeLevel = policeLevel;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public Float getRupper() {
        return rupper;
    }

    public void setRupper(Float rupper) {
        this.rupper = rupper;
    }

    public Float getCupper() {
        return cupper;
    }

    public void setCupper(Float cupper) {
        this.cupper = cupper;
    }

    public Float getWupper() {
        return wupper;
    }

    public void setWupper(Float wupper) {
        this.wupper = wupper;
    }

    public Float getRunder() {
        return runder;
    }

    public void setRunder(Float runder) {
        this.runder = runder;
    }

    public Float getCunder() {
        return cunder;
    }

    public void setCunder(Float cunder) {
        this.cunder = cunder;
    }

    public Float getWunder() {
        return wunder;
    }

    public void setWunder(Float wunder) {
        this.wunder = wunder;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAlertNow() {
        return alertNow;
    }

    public void setAlertNow(String alertNow) {
        this.alertNow = alertNow;
    }
}

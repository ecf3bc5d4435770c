/*
 * Mutable holder for one tagged reading: an int code and quality, a boolean link flag, an alert
 * string, a long timestamp, a Double value and six Double bounds. Every field is set and read
 * through a getter and setter pair, with no validation or conversion.
 */
package com.caltara.test.ewatersys.activity.produce.bean;

public class WebSocketBackPost {
    private int code;
    /**
     * Boxed Double, so it stays null until it is set, unlike the primitive fields, which start at
     * 0 or false.
     */
    private Double value;
    private String tagkey;
    private boolean linkOk;
    private int quality;
    private String alert;
    /**
     * Kept as a raw long; no unit conversion happens in this class.
     */
    private long timestamp;
    /**
     * These six boxed fields also default to null, so readers should check for null before
     * unboxing them.
     */
    private Double cunder;
    private Double wunder;
    private Double runder;
    private Double cupper;
    private Double wupper;
    private Double rupper;

    /**
     * Returns false until setLinkOk is called, because the primitive field starts at false.
     */
    public boolean getLinkOk() {
        return linkOk;
    }

    public void setLinkOk(boolean linkOk) {
        this.linkOk = linkOk;
    }

    public String getTagkey() {
        return tagkey;
    }

    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public Double getCunder() {
        return cunder;
    }

    public void setCunder(Double cunder) {
        this.cunder = cunder;
    }

    public Double getWunder() {
        return wunder;
    }

    public void setWunder(Double wunder) {
        this.wunder = wunder;
    }

    public Double getRunder() {
        return runder;
    }

    public void setRunder(Double runder) {
        this.runder = runder;
    }

    public Double getCupper() {
        return cupper;
    }

    public void setCupper(Double cupper) {
        this.cupper = cupper;
    }

    public Double getWupper() {
        return wupper;
    }

    public void setWupper(Double wupper) {
        this.wupper = wupper;
    }

    public Double getRupper() {
        return rupper;
    }

    public void setRupper(Double rupper) {
        this.rupper = rupper;
    }
}

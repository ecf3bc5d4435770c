/*
 * Holds one order row with a string id and codes, an integer state, a finish time kept as a
 * String, and create and end times as boxed Long values; accessors copy values straight in and
 * out.
 */
package com.caltara.test.ewatersys.model.equipment;

public class EquipOrderList {

    private String id;
    private String ocode;
    private String zcode;
    private int ostate;
    /**
     * finishordertime is text while createtime and endtime are Long, so the three times can't be
     * compared without converting one form to the other.
     */
    private String finishordertime;
    private Long createtime;
    private Long endtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOcode() {
        return ocode;
    }

    public void setOcode(String ocode) {
        this.ocode = ocode;
    }

    public String getZcode() {
        return zcode;
    }

    public void setZcode(String zcode) {
        this.zcode = zcode;
    }

    public int getOstate() {
        return ostate;
    }

    public void setOstate(int ostate) {
        this.ostate = ostate;
    }

    public String getFinishordertime() {
        return finishordertime;
    }

    public void setFinishordertime(String finishordertime) {
        this.finishordertime = finishordertime;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }
}

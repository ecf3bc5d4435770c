/*
 * One approval record: an id, an int state, the chief, fclearlove and clearlove strings, and a
 * creation Date.
 */
package com.caltara.test.ewatersys.model.approve;

import java.util.Date;

public class ApproveRecord {

    private String id;
    /**
     * Reads 0 when never set; the code here gives no named meaning to any state value.
     */
    private int state;
    private String chief;
    private String fclearlove;
    private String clearlove;
    /**
     * A mutable java.util.Date; the getter and setter share the same object, so changing a
     * returned Date changes this record.
     */
    private Date createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getChief() {
        return chief;
    }

    public void setChief(String chief) {
        this.chief = chief;
    }

    public String getFclearlove() {
        return fclearlove;
    }

    public void setFclearlove(String fclearlove) {
        this.fclearlove = fclearlove;
    }

    public String getClearlove() {
        return clearlove;
    }

    public void setClearlove(String clearlove) {
        this.clearlove = clearlove;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }
}

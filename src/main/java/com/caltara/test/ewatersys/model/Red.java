/*
 * Holds four independent int counts, each starting at 0 and changed only through its setter;
 * nothing here derives or checks them.
 */
package com.caltara.test.ewatersys.model;

public class Red {

    private int poll;//巡检
    private int maintain;//保养
    private int audit;//审批
    private int repair;//维修

    public int getPoll() {
        return poll;
    }

    public void setPoll(int poll) {
        this.poll = poll;
    }

    public int getMaintain() {
        return maintain;
    }

    public void setMaintain(int maintain) {
        this.maintain = maintain;
    }

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public int getRepair() {
        return repair;
    }

    public void setRepair(int repair) {
        this.repair = repair;
    }
}

/*
 * Pairs an int wid with a boxed Double val. val may be null when never set, while wid reads 0.
 */
package com.caltara.test.ewatersys.model.watermanager;

public class CollectValList {

    private int wid;
    private Double val;

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public Double getVal() {
        return val;
    }

    public void setVal(Double val) {
        this.val = val;
    }
}

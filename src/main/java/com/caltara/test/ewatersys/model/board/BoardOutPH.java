/*
 * Holds a single cid string, null until setCid runs.
 */
package com.caltara.test.ewatersys.model.board;

public class BoardOutPH {

    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}

/*
 * Serializable pair of a function ID and a flag for whether a video system is present, read and
 * written through plain accessors without checks.
 */
package com.caltara.test.ewatersys.monitor.modul;

import java.io.Serializable;

public class MonitorPermissonInfo implements Serializable{
    private String fid;//功能ID
    private boolean hasvideosys;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public boolean getHasvideosys() {
        return hasvideosys;
    }

    public void setHasvideosys(boolean hasvideosys) {
        this.hasvideosys = hasvideosys;
    }
}

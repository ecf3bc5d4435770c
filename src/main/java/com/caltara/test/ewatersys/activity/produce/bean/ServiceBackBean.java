/*
 * Holds a reply with a command string and a count, the same two fields SendBean has, with plain
 * getters and setters.
 */
package com.caltara.test.ewatersys.activity.produce.bean;

public class ServiceBackBean {

    private String cmd;
    private int count;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

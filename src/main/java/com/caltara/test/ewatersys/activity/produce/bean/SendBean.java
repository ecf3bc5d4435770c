/*
 * Carries an outgoing message made of a command string, an api name, a count and a Params object,
 * with a getter and setter for each and no logic of its own.
 */
package com.caltara.test.ewatersys.activity.produce.bean;

public class SendBean {

    private String cmd;
    private String api;
    private int count;
    private Params params;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}

/*
 * Plain mutable holder for a reply envelope: api, cmd and json strings, an int count, an untyped
 * err and one nested WebSocketBackPost, each reached only through its getter and setter.
 */
package com.caltara.test.ewatersys.activity.produce.bean;

public class GetBean {
    private String api;
    private String cmd;
    private int count;
    /**
     * Typed as Object, so any value can be stored here, and readers must check its type before
     * casting.
     */
    private Object err;
    private String json;
    private WebSocketBackPost post;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public WebSocketBackPost getPost() {
        return post;
    }

    public void setPost(WebSocketBackPost post) {
        this.post = post;
    }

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

    public Object getErr() {
        return err;
    }

    public void setErr(Object err) {
        this.err = err;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}

/*
 * Carries a path string, an int type and a show flag through plain getters and setters with no
 * checks; until set, path is null, type is 0 and show is false.
 */
package com.caltara.test.ewatersys.model;

public class CreateServiceOrderInfo {

    private String path;
    private int type;
    private boolean show;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

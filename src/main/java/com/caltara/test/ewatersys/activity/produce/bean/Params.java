/*
 * Holds one tagkey string, which stays null until setTagkey is called.
 */
package com.caltara.test.ewatersys.activity.produce.bean;

public class Params {
    private String tagkey;

    public String getTagkey() {
        return tagkey;
    }

    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }
}

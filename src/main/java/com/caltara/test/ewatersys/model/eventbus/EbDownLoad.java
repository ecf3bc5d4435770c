/*
 * Carries a single size value, stored and returned as a String.
 */
package com.caltara.test.ewatersys.model.eventbus;

public class EbDownLoad {

    private String size;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

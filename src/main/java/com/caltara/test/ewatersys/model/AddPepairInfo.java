/*
 * Wraps a response whose result is a plain string.
 */
package com.caltara.test.ewatersys.model;

public class AddPepairInfo {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

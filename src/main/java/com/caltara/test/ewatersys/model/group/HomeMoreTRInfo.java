/*
 * Wraps a single HomeMoreTResultInfo under result, with one getter and setter.
 */
package com.caltara.test.ewatersys.model.group;

public class HomeMoreTRInfo {

    private HomeMoreTResultInfo result;

    public HomeMoreTResultInfo getResult() {
        return result;
    }

    public void setResult(HomeMoreTResultInfo result) {
        this.result = result;
    }
}

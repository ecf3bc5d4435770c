/*
 * Holds one CauseResult under result, null until setResult is called.
 */
package com.caltara.test.ewatersys.model;

public class OrderCauseInfo {

    private CauseResult result;

    public CauseResult getResult() {
        return result;
    }

    public void setResult(CauseResult result) {
        this.result = result;
    }
}

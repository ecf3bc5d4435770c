/*
 * Wraps a response whose result is a single CauseData.
 */
package com.caltara.test.ewatersys.model;

public class AddOrderCauseInfo {

    private CauseData result;

    public CauseData getResult() {
        return result;
    }

    public void setResult(CauseData result) {
        this.result = result;
    }
}

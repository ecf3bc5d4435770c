/*
 * Holds one ApproveResult under result, null until setResult is called.
 */
package com.caltara.test.ewatersys.model.approve;

public class ApproveInfo {

    private ApproveResult result;

    public ApproveResult getResult() {
        return result;
    }

    public void setResult(ApproveResult result) {
        this.result = result;
    }
}

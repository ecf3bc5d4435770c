/*
 * Wraps one FindManageCountResult under result with a plain getter and setter; it is null until
 * set.
 */
package com.caltara.test.ewatersys.model;

public class FindManageCountBean {

    private FindManageCountResult result;

    public FindManageCountResult getResult() {
        return result;
    }

    public void setResult(FindManageCountResult result) {
        this.result = result;
    }
}

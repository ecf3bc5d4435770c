/*
 * Wraps one FactoryPowerResult under the field name result, exposed through a plain getter and
 * setter.
 */
package com.caltara.test.ewatersys.activity.home.bean;

public class FactoryPowerInfo {

    private FactoryPowerResult result;

    public FactoryPowerResult getResult() {
        return result;
    }

    public void setResult(FactoryPowerResult result) {
        this.result = result;
    }
}

/*
 * Wraps the list of FactoryPowerData entries kept in data, which is null until setData.
 */
package com.caltara.test.ewatersys.activity.home.bean;

import java.util.List;

public class FactoryPowerResult {

    private List<FactoryPowerData> data;

    public List<FactoryPowerData> getData() {
        return data;
    }

    public void setData(List<FactoryPowerData> data) {
        this.data = data;
    }
}

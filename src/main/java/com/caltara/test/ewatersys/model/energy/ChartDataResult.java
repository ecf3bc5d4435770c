/*
 * Holds one chart point: a string x value, a nullable Double y value and a list of ChartSource
 * entries for that point. Each is exposed through plain getters and setters.
 */
package com.caltara.test.ewatersys.model.energy;

import java.util.List;

public class ChartDataResult {

    private String xdata;
    private Double ydata;
    private List<ChartSource> sourceList;

    public String getXdata() {
        return xdata;
    }

    public void setXdata(String xdata) {
        this.xdata = xdata;
    }

    public Double getYdata() {
        return ydata;
    }

    public void setYdata(Double ydata) {
        this.ydata = ydata;
    }

    public List<ChartSource> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<ChartSource> sourceList) {
        this.sourceList = sourceList;
    }
}

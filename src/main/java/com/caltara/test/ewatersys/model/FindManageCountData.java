/*
 * Four int counts, drug, affair, order and water, read and written without checks. Each starts at
 * 0, so an absent count and a true zero look the same.
 */
package com.caltara.test.ewatersys.model;

public class FindManageCountData {

    private int drug;
    private int affair;
    private int order;
    private int water;

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public int getDrug() {
        return drug;
    }

    public void setDrug(int drug) {
        this.drug = drug;
    }

    public int getAffair() {
        return affair;
    }

    public void setAffair(int affair) {
        this.affair = affair;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}

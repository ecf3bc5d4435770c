/*
 * Holds one id with a Boolean power flag, which stays null until setPower is called.
 */
package com.caltara.test.ewatersys.activity.home.bean;

public class FactoryPowerData {

    private String id;
    private Boolean power;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getPower() {
        return power;
    }

    public void setPower(Boolean power) {
        this.power = power;
    }
}

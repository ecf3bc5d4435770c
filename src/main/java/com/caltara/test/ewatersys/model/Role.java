/*
 * Serializable holder pairing one Power with one Authori; both fields are public, so they can be
 * set directly as well as through the accessors.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;

public class Role implements Serializable {

    public Power power;
    public Authori authori;

    public Power getPower() {
        return power;
    }

    public void setPower(Power power) {
        this.power = power;
    }

    public Authori getAuthori() {
        return authori;
    }

    public void setAuthori(Authori authori) {
        this.authori = authori;
    }

}

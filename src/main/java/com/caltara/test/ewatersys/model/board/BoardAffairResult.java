/*
 * Carries two int values, waterAffair and equipAffair, through plain accessors; each stays 0 until
 * its setter is called, with no checks.
 */
package com.caltara.test.ewatersys.model.board;

public class BoardAffairResult {

    private int waterAffair;
    private int equipAffair;

    public int getWaterAffair() {
        return waterAffair;
    }

    public void setWaterAffair(int waterAffair) {
        this.waterAffair = waterAffair;
    }

    public int getEquipAffair() {
        return equipAffair;
    }

    public void setEquipAffair(int equipAffair) {
        this.equipAffair = equipAffair;
    }
}

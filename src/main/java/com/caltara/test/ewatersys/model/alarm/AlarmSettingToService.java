/*
 * Pairs an id string with two AlarmType values, equip and craft; the class only stores them and
 * sets no defaults, so unset fields stay null.
 */
package com.caltara.test.ewatersys.model.alarm;

public class AlarmSettingToService {

    private String id;
    private AlarmType equip;
    private AlarmType craft;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AlarmType getEquip() {
        return equip;
    }

    public void setEquip(AlarmType equip) {
        this.equip = equip;
    }

    public AlarmType getCraft() {
        return craft;
    }

    public void setCraft(AlarmType craft) {
        this.craft = craft;
    }


}

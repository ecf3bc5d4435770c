/*
 * An alarm setting entry with an id, a name, an exist flag, and craft and equip groups, each an
 * AlarmType.
 */
package com.caltara.test.ewatersys.model.alarm;

public class AlarmSettingInfo {

    private String id;
    private String name;
    /**
     * Boolean, not boolean, so it may be null; unboxing it in a condition such as if (getExist())
     * then throws NullPointerException.
     */
    private Boolean exist;
    private AlarmType craft;
    private AlarmType equip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getExist() {
        return exist;
    }

    public void setExist(Boolean exist) {
        this.exist = exist;
    }

    public AlarmType getCraft() {
        return craft;
    }

    public void setCraft(AlarmType craft) {
        this.craft = craft;
    }

    public AlarmType getEquip() {
        return equip;
    }

    public void setEquip(AlarmType equip) {
        this.equip = equip;
    }
}

/*
 * Describes one alarm popup entry: an id, a name, and craft and equip groups, each an AlarmPopType
 * with its own name and parameter list.
 */
package com.caltara.test.ewatersys.model.alarm;

public class AlarmPop {

    private String id;
    private String name;
    /**
     * Both groups share one type, and either may be null until set.
     */
    private AlarmPopType craft;
    private AlarmPopType equip;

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

    public AlarmPopType getCraft() {
        return craft;
    }

    public void setCraft(AlarmPopType craft) {
        this.craft = craft;
    }

    public AlarmPopType getEquip() {
        return equip;
    }

    public void setEquip(AlarmPopType equip) {
        this.equip = equip;
    }
}

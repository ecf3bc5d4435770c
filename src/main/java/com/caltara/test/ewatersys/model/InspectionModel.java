/*
 * Holds one check result for an equipment id: an isok value, a remark and an oid, with plain
 * accessors and no logic.
 */
package com.caltara.test.ewatersys.model;

public class InspectionModel {

    private int equipId;
    /**
     * isok is an Integer, so it can stay null when no result is given, while equipId, an int,
     * reads 0 when unset.
     */
    private Integer isok;
    private String remark;
    private String oid;

    public int getEquipId() {
        return equipId;
    }

    public void setEquipId(int equipId) {
        this.equipId = equipId;
    }

    public Integer getIsok() {
        return isok;
    }

    public void setIsok(Integer isok) {
        this.isok = isok;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}

/*
 * Response envelope for an equipment maintenance plan order: code and message describe the reply,
 * and result carries one ResultBean. A ResultBean holds the plan's identifiers, time values, audit
 * fields and a list of ServiceOrder entries. Each ServiceOrder embeds one Equip describing a
 * device. The three nested classes are static, so they can be instantiated on their own without an
 * enclosing EquipmentServicePlanOrder. None of the classes validate or default anything: every
 * accessor returns exactly what was stored, with null for unset references and 0 for unset
 * primitives.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

// 设备工单保养
public class EquipmentServicePlanOrder {

    /**
     * code and message are only stored, and nothing here checks code before result is read, so
     * callers decide what a failing code means for a null or partial result.
     */
    private int code;
    private String message;
    /**
     * Holds a single ResultBean, not a list, and is null when none was set.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * One maintenance plan order. state, type and mtime are raw ints with no mapping in this
     * class, so 0 can mean either unset or a real code.
     */
    public static class ResultBean {

        private String id;
        private String eid;
        private String uid;
        private String plancode;
        /**
         * starttime and endtime are independent longs; nothing checks that endtime is not before
         * starttime, and their unit is not stated here.
         */
        private long starttime;
        private long endtime;
        private long createtime;
        private int state;
        private String remark;
        /**
         * The audit fields auditid, auditremark and audittime are set separately; nothing requires
         * them to be filled together.
         */
        private String auditid;
        private String auditremark;
        private long audittime;
        private int type;
        private int mtime;
        private String repairname;
        /**
         * The element type is the nested ServiceOrder. The list is stored by reference, so changes
         * made through the getter's result show in this bean.
         */
        private List<ServiceOrder> maintaindetailList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPlancode() {
            return plancode;
        }

        public void setPlancode(String plancode) {
            this.plancode = plancode;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAuditid() {
            return auditid;
        }

        public void setAuditid(String auditid) {
            this.auditid = auditid;
        }

        public String getAuditremark() {
            return auditremark;
        }

        public void setAuditremark(String auditremark) {
            this.auditremark = auditremark;
        }

        public long getAudittime() {
            return audittime;
        }

        public void setAudittime(long audittime) {
            this.audittime = audittime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getMtime() {
            return mtime;
        }

        public void setMtime(int mtime) {
            this.mtime = mtime;
        }

        public String getRepairname() {
            return repairname;
        }

        public void setRepairname(String repairname) {
            this.repairname = repairname;
        }

        /**
         * The accessor pair is spelled maintaindetaiList. Anything that binds by bean property
         * sees that name, while anything that binds by field sees maintaindetailList, so check
         * both before renaming either.
         */
        public List<ServiceOrder> getMaintaindetaiList() {
            return maintaindetailList;
        }

        public void setMaintaindetaiList(List<ServiceOrder> maintaindetailList) {
            this.maintaindetailList = maintaindetailList;
        }

    }

    /**
     * One detail entry within a plan order, pairing eqid and service text with an embedded Equip
     * record; eqid and equip are set independently and nothing here ties them together.
     */
    public static class ServiceOrder {

        private String id;
        private String eqid;
        /**
         * Two long times stored independently, with no ordering check between them.
         */
        private long requirestime;
        private long requireetime;
        private String handlesuggest;
        private String servicerequire;
        /**
         * The accessors getmId and setmId keep the lowercase m, so the derived bean property name
         * stays mId.
         */
        private String mId;
        /**
         * Equip here resolves to the nested EquipmentServicePlanOrder.Equip, because a member
         * class shadows the same-named model.Equip within this file, and the two types are not
         * interchangeable.
         */
        private Equip equip;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public String getEqid() {
            return eqid;
        }

        public void setEqid(String eqid) {
            this.eqid = eqid;
        }

        public long getRequirestime() {
            return requirestime;
        }

        public void setRequirestime(long requirestime) {
            this.requirestime = requirestime;
        }

        public long getRequireetime() {
            return requireetime;
        }

        public void setRequireetime(long requireetime) {
            this.requireetime = requireetime;
        }

        public String getHandlesuggest() {
            return handlesuggest;
        }

        public void setHandlesuggest(String handlesuggest) {
            this.handlesuggest = handlesuggest;
        }

        public String getServicerequire() {
            return servicerequire;
        }

        public void setServicerequire(String servicerequire) {
            this.servicerequire = servicerequire;
        }

        public Equip getEquip() {
            return equip;
        }

        public void setEquip(Equip equip) {
            this.equip = equip;
        }

    }

    /**
     * Holds the same fields as model.Equip except millsname and intstate. Its getters return null
     * as stored rather than empty strings, repaircycle is a primitive int, and the class does not
     * implement Serializable.
     */
    public static class Equip {

        private String id;
        private String eid;
        private String uid;
        private String zcode;
        private String etypeid;
        private String name;
        private String modelcode;
        private String site;
        private String place;
        /**
         * state is a String here while runstate is an int; they are separate values and neither is
         * derived from the other.
         */
        private String state;
        private int runstate;
        private String brand;
        private long dateproduct;
        private String producer;
        private double assets;
        private String power;
        private String supplier;
        private long putintodate;
        private String runtime;
        private int overhaullife;
        /**
         * A primitive int, so unlike in model.Equip it cannot hold null; a missing value reads as
         * 0, which matches what model.Equip's getter would return for null.
         */
        private int repaircycle;
        private String iubricycle;
        private String system;
        private String preinstallage;
        private String businesstype;
        private String scrapcycle;
        private String ecode;
        private String image;
        private String equipparrmlist;
        /**
         * Timestamps are plain longs that default to 0, with no unit stated in this class.
         */
        private long lastrepairtime;
        private long lastoverhautime;
        private String remark;
        private String coord;
        private int isdel;
        private long createtime;
        private long updatetime;
        private String dtype;
        private String etypename;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Returns null when unset; code that moves values from model.Equip must add its own null
         * handling, since this class gives no empty-string default.
         */
        public String getZcode() {
            return zcode;
        }

        public void setZcode(String zcode) {
            this.zcode = zcode;
        }

        public String getEtypeid() {
            return etypeid;
        }

        public void setEtypeid(String etypeid) {
            this.etypeid = etypeid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModelcode() {
            return modelcode;
        }

        public void setModelcode(String modelcode) {
            this.modelcode = modelcode;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getRunstate() {
            return runstate;
        }

        public void setRunstate(int runstate) {
            this.runstate = runstate;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public long getDateproduct() {
            return dateproduct;
        }

        public void setDateproduct(long dateproduct) {
            this.dateproduct = dateproduct;
        }

        public String getProducer() {
            return producer;
        }

        public void setProducer(String producer) {
            this.producer = producer;
        }

        public double getAssets() {
            return assets;
        }

        public void setAssets(double assets) {
            this.assets = assets;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getSupplier() {
            return supplier;
        }

        public void setSupplier(String supplier) {
            this.supplier = supplier;
        }

        public long getPutintodate() {
            return putintodate;
        }

        public void setPutintodate(long putintodate) {
            this.putintodate = putintodate;
        }

        public String getRuntime() {
            return runtime;
        }

        public void setRuntime(String runtime) {
            this.runtime = runtime;
        }

        public int getOverhaullife() {
            return overhaullife;
        }

        public void setOverhaullife(int overhaullife) {
            this.overhaullife = overhaullife;
        }

        public int getRepaircycle() {
            return repaircycle;
        }

        public void setRepaircycle(int repaircycle) {
            this.repaircycle = repaircycle;
        }

        public String getIubricycle() {
            return iubricycle;
        }

        public void setIubricycle(String iubricycle) {
            this.iubricycle = iubricycle;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public String getPreinstallage() {
            return preinstallage;
        }

        public void setPreinstallage(String preinstallage) {
            this.preinstallage = preinstallage;
        }

        public String getBusinesstype() {
            return businesstype;
        }

        public void setBusinesstype(String businesstype) {
            this.businesstype = businesstype;
        }

        public String getScrapcycle() {
            return scrapcycle;
        }

        public void setScrapcycle(String scrapcycle) {
            this.scrapcycle = scrapcycle;
        }

        public String getEcode() {
            return ecode;
        }

        public void setEcode(String ecode) {
            this.ecode = ecode;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getEquipparrmlist() {
            return equipparrmlist;
        }

        public void setEquipparrmlist(String equipparrmlist) {
            this.equipparrmlist = equipparrmlist;
        }

        public long getLastrepairtime() {
            return lastrepairtime;
        }

        public void setLastrepairtime(long lastrepairtime) {
            this.lastrepairtime = lastrepairtime;
        }

        public long getLastoverhautime() {
            return lastoverhautime;
        }

        public void setLastoverhautime(long lastoverhautime) {
            this.lastoverhautime = lastoverhautime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCoord() {
            return coord;
        }

        public void setCoord(String coord) {
            this.coord = coord;
        }

        public int getIsdel() {
            return isdel;
        }

        public void setIsdel(int isdel) {
            this.isdel = isdel;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public String getDtype() {
            return dtype;
        }

        public void setDtype(String dtype) {
            this.dtype = dtype;
        }

        public String getEtypename() {
            return etypename;
        }

        public void setEtypename(String etypename) {
            this.etypename = etypename;
        }
    }

}

/*
 * Serializable record of one piece of equipment, holding identifiers, descriptive text, dates kept
 * as long values, and counters. Most accessors store and return values as given. The getters for
 * zcode, name, modelcode, site, place, millsname, runtime, iubricycle and remark instead replace a
 * null field with an empty string and write it back, so after the first read the field itself is
 * no longer null. repaircycle follows the same rule with 0 as its default. There is no constructor
 * logic or validation: unset primitives stay 0 and other unset references stay null.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; every field is a String,
 * a primitive or an Integer, all of which are serializable themselves.
 */
public class Equip implements Serializable {
    private String id;
    private String eid;//设备编号
    private String uid;//用户ID
    private String zcode;//资产编号
    private String etypeid;//设备类型
    private String etypename; //设备类型名称
    private String name;//设备名称
    private String modelcode;//设备型号
    private String site;//安装位置
    private String place;//场所
    private String millsname;//所属磨机
    private int runstate;//设备所处的运行状态
    private String brand; //品牌厂商
    /**
     * Dates here are long values with no unit stated in this class; 0 is both the default and a
     * possible value, so an unset date and a zero date look alike.
     */
    private long dateproduct;//出厂日期
    private String producer;//生产厂家
    private double assets;//资产额
    private String power;//外购件信息
    private String supplier;//供应商
    private long putintodate;//投用日期
    private String runtime;//运行时间
    private int overhaullife;//大修寿命
    /**
     * Kept as Integer, unlike the other numeric fields, so it can hold null until getRepaircycle
     * replaces it with 0.
     */
    private Integer repaircycle;//维修周期
    private String iubricycle;//润滑周期
    private String system;//所属系统
    private String preinstallage;//预计使用年限
    private String businesstype;//业务类型
    private String scrapcycle;//报废周期描述
    private String ecode;//合格证编号
    private String image;//设备图片url
    private String equipparrmlist;// 备件参数
    private long lastrepairtime;// 最近一次维修时间 时间戳
    private long lastoverhautime;// 最近一次大修时间
    private String remark;//备注
    private String coord;//坐标
    private int isdel;//  是否被删除
    private long createtime;
    private long updatetime;
    private String dtype;
    /**
     * state is text and intstate is a separate int; nothing here keeps the two in step, so setting
     * one leaves the other unchanged.
     */
    private String state;
    private int intstate;

    /**
     * The Integer overload is the only way to store null, since setRepaircycle(int) cannot accept
     * it; a call with a literal null binds here.
     */
    public void setRepaircycle(Integer repaircycle) {
        this.repaircycle = repaircycle;
    }

    public int getIntstate() {
        return intstate;
    }

    public void setIntstate(int intstate) {
        this.intstate = intstate;
    }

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

    public String getZcode() {
        // A lazy default: a null zcode becomes "" and is saved, so this getter changes the object,
        // and after the first read an unset zcode can no longer be told apart from one set to "".
        if(zcode == null){
            zcode = "";
        }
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
        // Same null-to-empty rule as getZcode, so display code can concatenate or compare the name
        // without a null check.
        if(name == null){
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelcode() {
        if(modelcode == null){
            modelcode = "";
        }
        return modelcode;
    }

    public void setModelcode(String modelcode) {
        this.modelcode = modelcode;
    }

    public String getSite() {
        // Same lazy empty-string default; a later setSite(null) makes the field null again until
        // the next read.
        if(site == null){
            site = "";
        }
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getPlace() {
        if(place == null){
            place = "";
        }
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMillsname() {
        if(millsname == null){
            millsname = "";
        }
        return millsname;
    }

    public void setMillsname(String millsname) {
        this.millsname = millsname;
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

    /**
     * Null becomes "" like the other text getters; the value is never parsed, so any format the
     * source sends passes through unchanged.
     */
    public String getRuntime() {
        if(runtime == null){
            runtime = "";
        }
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

    public Integer getRepaircycle() {
        // Null becomes 0 and is stored, so callers that unbox the returned Integer never get a
        // NullPointerException from this getter. For example, after setRepaircycle((Integer) null)
        // this returns 0, and the field then holds 0.
        if(repaircycle == null){
            repaircycle = 0;
        }
        return repaircycle;
    }

    /**
     * The int overload: setRepaircycle(5) binds here by exact match, while an Integer argument
     * binds to the Integer overload; both end with the same field value.
     */
    public void setRepaircycle(int repaircycle) {
        this.repaircycle = repaircycle;
    }

    public String getIubricycle() {
        if(iubricycle == null){
            iubricycle = "";
        }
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

    /**
     * Null becomes "" and is stored, as with the other text getters above.
     */
    public String getRemark() {
        if(remark == null){
            remark = "";
        }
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

    /**
     * Stored and returned as given; nothing in this class hides or filters records whose isdel is
     * set.
     */
    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public String getDtype() {
        return dtype;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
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

    public String getEtypename() {
        return etypename;
    }

    public void setEtypename(String etypename) {
        this.etypename = etypename;
    }
}

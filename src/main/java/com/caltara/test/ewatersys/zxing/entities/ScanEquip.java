/*
 * A plain data holder for scanned equipment details: an outer object holding a single result, and
 * a nested ResultBean with 33 fields, each with a getter and a setter that only read or write it.
 * Nothing here checks or converts a value, so a field never set reads as null for text and 0 for
 * numbers.
 */
package com.caltara.test.ewatersys.zxing.entities;

public class ScanEquip {

    /**
     * Null until setResult is called; getResult returns this same reference, so changes made
     * through it show here.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an instance of the outer class.
     */
    public static class ResultBean {

        /**
         * id, eid, uid and etypeid are strings, so they keep any text as given and must be
         * compared with equals.
         */
        private String id;
        private String eid;
        private String uid;
        private String zcode;
        private String etypeid;
        private String etypename;
        private String name;
        private String modelcode;
        private String site;
        private String place;
        private String state;
        private String millsname;
        /**
         * runstate is an int with no checked range; it also reads 0 when never set.
         */
        private int runstate;
        private String brand;
        /**
         * dateproduct is a long like putintodate, createtime and updatetime; no unit is fixed in
         * this class, and 0 is also the value when never set.
         */
        private long dateproduct;
        private String producer;
        /**
         * assets is a double, so fractional amounts are held within double precision, and it reads
         * 0.0 when unset.
         */
        private double assets;
        private String power;
        private String supplier;
        private long putintodate;
        private String runtime;
        /**
         * overhaullife and repaircycle are ints, while iubricycle and scrapcycle are strings, so
         * mixing them needs a conversion first.
         */
        private int overhaullife;
        private int repaircycle;
        private String iubricycle;
        private String system;
        private String preinstallage;
        private String businesstype;
        private String scrapcycle;
        private String image;
        private String remark;
        /**
         * isdel is an int with no checked range; 0 is also its value when never set.
         */
        private int isdel;
        private long createtime;
        private long updatetime;

        public String getId() {
            return id;
        }

        /**
         * Setters store the argument as given, null included; nothing is trimmed or validated.
         */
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

        public String getEtypename() {
            return etypename;
        }

        public void setEtypename(String etypename) {
            this.etypename = etypename;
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

        public String getPlace() {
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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
    }
}

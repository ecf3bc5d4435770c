/*
 * Holds a nested result as plain mutable objects: a status code and message wrap a ResultBean
 * whose list of Data records each describe one item with many scalar fields plus nested RunParam,
 * ParamList and EquipparrmList objects. Nothing is computed or validated; each field has a plain
 * getter and setter, and no list is created here, so every list stays null until a setter supplies
 * one. Five getters replace a null field with a fixed placeholder and write it back, so the first
 * read changes the object and later reads see the placeholder. No call order is required and no
 * state is shared between instances.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class ProdutionEpuipDetails {

    /**
     * Primitive, so it reads 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int code;
    private String message;
    /**
     * Stays null until setResult is called, so a chain such as getResult().getData() needs both
     * levels set before it can be followed.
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
     * Wrapper around the list of Data records; the list may be null, and getData hands back the
     * stored reference itself, so edits made through it show up in this object.
     */
    public static class ResultBean {
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        /**
         * One record in the result list. Boxed fields (Double, Integer, Boolean) stay null when
         * never set, while primitive long and int fields start at 0, so for those a missing value
         * and a real 0 look the same; only name, site, runstate and millsname get placeholders on
         * read.
         */
        public static class Data {
            private Double assets;
            private String brand;
            private String businesstype;
            private String coord;
            /**
             * Primitive long like dateproduct, lastoverhautime, lastrepairtime, putintodate and
             * updatetime, so each reads 0 when unset rather than null.
             */
            private long createtime;
            private long dateproduct;
            private Integer dtype;
            private String ecode;
            private String eid;
            private String uid;
            private String etypeid;
            private String id;
            private String image;
            private Integer isdel;
            private Integer iubricycle;
            private long lastoverhautime;
            private long lastrepairtime;
            private String modelcode;
            private String name;
            private Integer overhaullife;
            private String power;
            private String preinstallage;
            private String producer;
            private long putintodate;
            private String remark;
            private Integer repaircycle;
            /**
             * Boxed so it can hold null, but getRunstate turns null into 0 and stores that 0.
             */
            private Integer runstate;
            private String runtime;
            private String scrapcycle;
            private String site;
            private String state;
            private Integer stick;
            private String supplier;
            private String system;
            private long updatetime;
            private String zcode;
            private String etypename;
            private String millsname;
            /**
             * Separate object with its own onoff and cid; its onoff is independent of this
             * record's own onoff field, and nothing here keeps the two in step.
             */
            private RunParam runparam;
            private List<ParamList> paramlist;
            /**
             * Second list of nested entries, with a different element type from paramlist; the two
             * lists are filled and read separately.
             */
            private List<EquipparrmList> equipparrmList;
            /**
             * Boxed Boolean, so it has three states: true, false, and null when never set;
             * unboxing a null into a boolean throws NullPointerException.
             */
            private Boolean paramIsPerAlarm;
            private Boolean millIsOpen;
            /**
             * Primitive, defaulting to 0; unlike the boxed fields above it cannot signal absence.
             */
            private int paramAlarmLevel;
            /**
             * The three string lists are independent and start null; nothing here fills them or
             * keeps them consistent with each other.
             */
            private List<String> oneList;
            private List<String> twoList;
            private List<String> threeList;
            private int equipPosition;
            private String unit;
            private int type;
            private int onoff;

            /**
             * Reads this record's own int, which starts at 0, not the onoff held inside runparam.
             */
            public int getOnoff() {
                return onoff;
            }

            public void setOnoff(int onoff) {
                this.onoff = onoff;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public int getEquipPosition() {
                return equipPosition;
            }

            public void setEquipPosition(int equipPosition) {
                this.equipPosition = equipPosition;
            }

            public List<String> getOneList() {
                return oneList;
            }

            public void setOneList(List<String> oneList) {
                this.oneList = oneList;
            }

            public List<String> getThreeList() {
                return threeList;
            }

            public void setThreeList(List<String> threeList) {
                this.threeList = threeList;
            }

            public List<String> getTwoList() {
                return twoList;
            }

            public void setTwoList(List<String> twoList) {
                this.twoList = twoList;
            }

            public int getParamAlarmLevel() {
                return paramAlarmLevel;
            }

            public void setParamAlarmLevel(int paramAlarmLevel) {
                this.paramAlarmLevel = paramAlarmLevel;
            }

            public Boolean getMillIsOpen() {
                return millIsOpen;
            }

            public void setMillIsOpen(Boolean millIsOpen) {
                this.millIsOpen = millIsOpen;
            }

            public Boolean getParamIsPerAlarm() {
                return paramIsPerAlarm;
            }

            public void setParamIsPerAlarm(Boolean paramIsPerAlarm) {
                this.paramIsPerAlarm = paramIsPerAlarm;
            }

            public RunParam getRunparam() {
                return runparam;
            }

            public void setRunparam(RunParam runparam) {
                this.runparam = runparam;
            }

            /**
             * Returns the stored list reference, which may be null; no copy is made, so changes
             * through it change this record.
             */
            public List<ParamList> getParamlist() {
                return paramlist;
            }

            public void setParamlist(List<ParamList> paramlist) {
                this.paramlist = paramlist;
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

            /**
             * Never returns null: a null name is replaced by the empty string and that value is
             * kept in the field, so the first call changes the object; setName(null) brings null
             * back until the next read.
             */
            public String getName() {
                if (name == null) {
                    name = "";
                }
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

            /**
             * The placeholder for a missing site is "--", unlike the empty string used for name
             * and the "----" used for millsname; it is written back into the field like the
             * others.
             */
            public String getSite() {
                if (site == null) {
                    site = "--";
                }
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

            /**
             * Returns 0 for a missing run state and stores that 0, so after one read the field no
             * longer shows that it was absent.
             */
            public Integer getRunstate() {
                if(runstate == null) {
                    runstate = 0;
                }
                return runstate;
            }

            public void setRunstate(Integer runstate) {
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

            /**
             * Returned as is and may be null; this getter substitutes nothing.
             */
            public Double getAssets() {
                return assets;
            }

            public void setAssets(Double assets) {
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

            /**
             * Like the other Integer getters for repaircycle, iubricycle, isdel, dtype and stick,
             * this passes null straight through, so callers unboxing it to int must handle null
             * first.
             */
            public Integer getOverhaullife() {
                return overhaullife;
            }

            public void setOverhaullife(Integer overhaullife) {
                this.overhaullife = overhaullife;
            }

            public Integer getRepaircycle() {
                return repaircycle;
            }

            public void setRepaircycle(Integer repaircycle) {
                this.repaircycle = repaircycle;
            }

            public Integer getIubricycle() {
                return iubricycle;
            }

            public void setIubricycle(Integer iubricycle) {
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

            public Integer getIsdel() {
                return isdel;
            }

            public void setIsdel(Integer isdel) {
                this.isdel = isdel;
            }

            public Integer getDtype() {
                return dtype;
            }

            public void setDtype(Integer dtype) {
                this.dtype = dtype;
            }

            public Integer getStick() {
                return stick;
            }

            public void setStick(Integer stick) {
                this.stick = stick;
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

            /**
             * Returns "----" in place of null and keeps it, so after the first read a check
             * against null no longer finds the value missing.
             */
            public String getMillsname() {
                if (millsname == null){
                    millsname = "----";
                }
                return millsname;
            }

            public void setMillsname(String millsname) {
                this.millsname = millsname;
            }


            public List<EquipparrmList> getEquipparrmList() {
                return equipparrmList;
            }

            public void setEquipparrmList(List<EquipparrmList> equipparrmList) {
                this.equipparrmList = equipparrmList;
            }

            /**
             * Nested holder of one int and one string; onoff starts at 0 and cid at null.
             */
            public static class RunParam {

                private int onoff;
                private String cid;

                public int getOnoff() {
                    return onoff;
                }

                public void setOnoff(int onoff) {
                    this.onoff = onoff;
                }

                public String getCid() {
                    return cid;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }
            }

            /**
             * One entry of paramlist. The fields are independent plain values, and only mFirst
             * starts with something other than its type's default.
             */
            public static class ParamList {

                private int alarm;
                /**
                 * Kept as a String here, while EquipparrmList holds its value as a Double; nothing
                 * converts between the two.
                 */
                private String value;
                private String unit;
                private String name;
                private String cid;
                /**
                 * Starts true for every new instance, so a ParamList that was never passed to
                 * setmFirst reports true.
                 */
                private boolean mFirst = true;
                private int type;
                private int onoff;
                private String unitkey;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getOnoff() {
                    return onoff;
                }

                public void setOnoff(int onoff) {
                    this.onoff = onoff;
                }

                public String getUnitkey() {
                    return unitkey;
                }

                public void setUnitkey(String unitkey) {
                    this.unitkey = unitkey;
                }

                /**
                 * The accessors keep the field's exact spelling, ismFirst and setmFirst, so
                 * callers must use those names.
                 */
                public boolean ismFirst() {
                    return mFirst;
                }

                public void setmFirst(boolean mFirst) {
                    this.mFirst = mFirst;
                }

                public int getAlarm() {
                    return alarm;
                }

                public void setAlarm(int alarm) {
                    this.alarm = alarm;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCid() {
                    return cid;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }
            }

            /**
             * One entry of equipparrmList, with a Double value and a Collectitem reference that
             * stays null until set.
             */
            public static class EquipparrmList {

                private String unit;
                private String id;
                private String name;
                private String eqid;
                private String ciid;
                private int alarm;
                private long createtime;
                /**
                 * Boxed so it may be null when stored, but getValue hides that from callers.
                 */
                private Double value;
                private Collectitem collectitem;

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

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

                public String getEqid() {
                    return eqid;
                }

                public void setEqid(String eqid) {
                    this.eqid = eqid;
                }

                public String getCiid() {
                    return ciid;
                }

                public void setCiid(String ciid) {
                    this.ciid = ciid;
                }

                public int getAlarm() {
                    return alarm;
                }

                public void setAlarm(int alarm) {
                    this.alarm = alarm;
                }

                public long getCreatetime() {
                    return createtime;
                }

                public void setCreatetime(long createtime) {
                    this.createtime = createtime;
                }

                /**
                 * Reports 0.0 for a missing value and stores 0.0 back, so a missing reading and a
                 * true 0.0 look identical afterwards; for example a fresh instance returns 0.0 and
                 * its field is no longer null.
                 */
                public Double getValue() {
                    if (value == null){
                        value = 0.0;
                    }
                    return value;
                }

                public void setValue(Double value) {
                    this.value = value;
                }

                public Collectitem getCollectitem() {
                    return collectitem;
                }

                public void setCollectitem(Collectitem collectitem) {
                    this.collectitem = collectitem;
                }
            }
        }
    }
}

/*
 * Holds a reply with a code, a message and one ResultBean, a record of ids, times, costs, texts,
 * image strings and an attached Equip object, plus a nested EquipBean type with its own flat set
 * of fields. Most getters return fields unchanged, but several String getters and getMaterialcost
 * turn a null into a default ("" or 0.0) and store it, so reading those fields changes the object.
 * Times are mixed: some are long fields, while dispatchtime and finishordertime are Strings, and
 * nothing here converts between the two.
 */
package com.caltara.test.ewatersys.model;

public class EquiOrderInfo {

    /**
     * Primitive int that reads 0 when unset; this class attaches no meaning to any value.
     */
    private int code;
    private String message;
    /**
     * Null until setResult runs, and every chained read through getResult() depends on it.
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
     * Field declarations are spread through the class, with faultcause, repair, afterimg,
     * beforeimg and pollcode appearing after some methods. None has an initializer, so their
     * position does not change behavior, but a maintainer must scan the whole class to find every
     * field.
     */
    public static class ResultBean {

        private String plancode;
        private long audittime;
        private long finishtime;
        private String id;
        /**
         * Boxed Double rather than double, so unlike cost it can be null; getMaterialcost hides
         * that by returning 0.0 for null.
         */
        private Double materialcost;
        private String repairname;
        private String repairsid;
        private String staffid;
        private String auditid;
        private String eqid;
        private String ocode;
        private String otype;
        /**
         * A String, while audittime, finishtime, createtime and updatetime are longs, so the two
         * groups can only be compared or sorted after converting one into the other's form.
         */
        private String dispatchtime;
        private double cost;
        /**
         * ostate and payout are ints that read as 0 when unset, so 0 also stands for a missing
         * value; nothing here maps them to meanings.
         */
        private int ostate;
        private String odetail;
        private int payout;
        private String rejectreason;
        private long createtime;
        private long updatetime;
        /**
         * Typed as the separate Equip class, not the EquipBean nested below; getEquip returns the
         * stored reference, or null when unset.
         */
        private Equip equip;
        private String eid;
        private String feedback;
        private String suggest;

        private String planid;

        private long starttime;

        private long endtime;

        private String finishordertime;

        private String staffname;

        /**
         * Stores "" on the first read of a null staffname so callers can concatenate or compare
         * without a null check. staffname, finishordertime, planid, suggest, repairname, plancode,
         * rejectreason and feedback all follow this pattern, while the other String getters return
         * null as is.
         */
        public String getStaffname() {
            if(staffname == null) {
                staffname = "";
            }
            return staffname;
        }

        public void setStaffname(String staffname) {
            this.staffname = staffname;
        }

        public String getFinishordertime() {
            if(finishordertime == null) {
                finishordertime = "";
            }
            return finishordertime;
        }

        /**
         * Accepts null, and the next getFinishordertime call turns it into "" again.
         */
        public void setFinishordertime(String finishordertime) {
            this.finishordertime = finishordertime;
        }

        /**
         * endtime and starttime are primitive longs, so an unset value reads 0, and no getter here
         * checks that starttime comes before endtime.
         */
        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getFinishtime() {
            return finishtime;
        }

        public void setFinishtime(long finishtime) {
            this.finishtime = finishtime;
        }

        /**
         * After the first read, an empty planid cannot show whether null or an empty string was
         * stored.
         */
        public String getPlanid() {
            if(planid == null) {
                planid = "";
            }
            return planid;
        }

        public void setPlanid(String planid) {
            this.planid = planid;
        }

        public String getSuggest() {
            if(suggest == null) {
                suggest = "";
            }
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        /**
         * Unlike the nearby text getters, getFaultcause has no default and returns null when
         * unset.
         */
        private String faultcause;

        public String getFaultcause() {
            return faultcause;
        }

        public void setFaultcause(String faultcause) {
            this.faultcause = faultcause;
        }

        /**
         * Primitive boolean, false until setRepair(true); isRepair is the JavaBeans getter form
         * for it.
         */
        private boolean repair;

        /**
         * The image fields are plain Strings, stored and returned as given with no null handling.
         */
        private String afterimg;

        private String beforeimg;


        private String pollcode;

        /**
         * pollcode has no default and returns null when never set.
         */
        public String getPollcode() {
            return pollcode;
        }

        public void setPollcode(String pollcode) {
            this.pollcode = pollcode;
        }

        public String getBeforeimg() {
            return beforeimg;
        }

        public void setBeforeimg(String beforeimg) {
            this.beforeimg = beforeimg;
        }

        public String getAfterimg() {
            return afterimg;
        }

        public void setAfterimg(String afterimg) {
            this.afterimg = afterimg;
        }

        public boolean isRepair() {
            return repair;
        }

        public void setRepair(boolean repair) {
            this.repair = repair;
        }

        public long getAudittime() {
            return audittime;
        }

        public void setAudittime(long audittime) {
            this.audittime = audittime;
        }

        /**
         * Turns a null materialcost into 0.0 and keeps it through autoboxing. Example: after
         * setMaterialcost(null), getMaterialcost() returns 0.0 and the field now holds 0.0, so a
         * later caller cannot tell that the cost was never set.
         */
        public Double getMaterialcost() {
            if(materialcost == null) {
                materialcost = 0.0;
            }
            return materialcost;
        }

        public void setMaterialcost(Double materialcost) {
            this.materialcost = materialcost;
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

        public String getStaffid() {
            return staffid;
        }

        public void setStaffid(String staffid) {
            this.staffid = staffid;
        }

        public String getRepairname() {
            if(repairname == null) {
                repairname = "";
            }
            return repairname;
        }

        public void setRepairname(String repairname) {
            this.repairname = repairname;
        }

        public String getRepairsid() {
            return repairsid;
        }

        public void setRepairsid(String repairsid) {
            this.repairsid = repairsid;
        }

        public String getAuditid() {
            return auditid;
        }

        public void setAuditid(String auditid) {
            this.auditid = auditid;
        }

        public String getEqid() {
            return eqid;
        }

        public void setEqid(String eqid) {
            this.eqid = eqid;
        }

        public String getOcode() {
            return ocode;
        }

        public void setOcode(String ocode) {
            this.ocode = ocode;
        }

        public String getPlancode() {
            if(plancode == null) {
                plancode = "";
            }
            return plancode;
        }

        public void setPlancode(String plancode) {
            this.plancode = plancode;
        }

        public String getOtype() {
            return otype;
        }

        public void setOtype(String otype) {
            this.otype = otype;
        }

        public String getDispatchtime() {
            return dispatchtime;
        }

        public void setDispatchtime(String dispatchtime) {
            this.dispatchtime = dispatchtime;
        }

        /**
         * cost is a primitive double, so unlike the boxed materialcost it is never null and reads
         * 0.0 when unset.
         */
        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public int getOstate() {
            return ostate;
        }

        public void setOstate(int ostate) {
            this.ostate = ostate;
        }

        public String getOdetail() {
            return odetail;
        }

        public void setOdetail(String odetail) {
            this.odetail = odetail;
        }

        public int getPayout() {
            return payout;
        }

        public void setPayout(int payout) {
            this.payout = payout;
        }

        /**
         * A fresh ResultBean has rejectreason null, so the first call stores and returns "", while
         * after setRejectreason("x") later calls return "x" unchanged.
         */
        public String getRejectreason() {
            if(rejectreason == null) {
                rejectreason = "";
            }
            return rejectreason;
        }

        public void setRejectreason(String rejectreason) {
            this.rejectreason = rejectreason;
        }

        public String getFeedback() {
            if(feedback == null) {
                feedback = "";
            }
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        /**
         * createtime and updatetime are primitive longs stored and returned without conversion, so
         * 0 covers both a value never set and a real zero stamp.
         */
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

        public Equip getEquip() {
            return equip;
        }

        /**
         * Stores the reference given, so later changes to that Equip object are visible here.
         */
        public void setEquip(Equip equip) {
            this.equip = equip;
        }

        /**
         * Standalone nested type with its own id, eid, createtime and updatetime, independent of
         * the ResultBean fields of the same names. It is static, so an instance does not need an
         * enclosing ResultBean.
         */
        public static class EquipBean {

            private String id;
            private String eid;
            private String zcode;
            private String etypeid;
            private String name;
            private String modelcode;
            private String site;
            private String state;
            private String brand;
            private String dateproduct;
            private String producer;
            /**
             * Only assets is a double among these descriptive fields; dateproduct, putintodate and
             * similar fields are Strings with no parsing here.
             */
            private double assets;
            private String power;
            private String supplier;
            private String putintodate;
            private String runtime;
            /**
             * overhaullife and repaircycle are ints that read as 0 when unset; this code fixes no
             * unit for them.
             */
            private int overhaullife;
            private int repaircycle;
            private String system;
            private String preinstallage;
            private String businesstype;
            private String scrapcycle;
            /**
             * ecode and image are Object, so readers must check the runtime type before casting.
             */
            private Object ecode;
            private Object image;
            /**
             * createtime and updatetime are longs here, matching ResultBean's long time fields
             * rather than its String ones.
             */
            private long createtime;
            private long updatetime;

            private String millsname;

            /**
             * Same null-to-empty pattern as the ResultBean getters: the first read of a null
             * millsname stores "", so millsname never reads as null afterwards. It is the only
             * EquipBean field with such a default.
             */
            public String getMillsname() {
                if(millsname == null) {
                    millsname = "";
                }
                return millsname;
            }

            public void setMillsname(String millsname) {
                this.millsname = millsname;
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

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getDateproduct() {
                return dateproduct;
            }

            public void setDateproduct(String dateproduct) {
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

            public String getPutintodate() {
                return putintodate;
            }

            public void setPutintodate(String putintodate) {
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

            public Object getEcode() {
                return ecode;
            }

            public void setEcode(Object ecode) {
                this.ecode = ecode;
            }

            public Object getImage() {
                return image;
            }

            public void setImage(Object image) {
                this.image = image;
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
}

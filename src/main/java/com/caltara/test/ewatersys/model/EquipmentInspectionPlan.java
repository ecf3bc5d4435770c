/*
 * Wraps one plan record, not a list, under result: a plancode, a repairname, an int type and three
 * long times. Each field is a plain value behind a getter and setter with no checks, so a missing
 * time reads as 0L and a missing type as 0.
 */
package com.caltara.test.ewatersys.model;

public class EquipmentInspectionPlan {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String plancode;
        private String repairname;
        private int type;
        /**
         * The three times are plain longs; nothing here requires planstarttime to come before
         * planendtime or sets any order against createtime.
         */
        private long planstarttime;
        private long planendtime;
        private long createtime;

        public String getPlancode() {
            return plancode;
        }

        public void setPlancode(String plancode) {
            this.plancode = plancode;
        }

        public String getRepairname() {
            return repairname;
        }

        public void setRepairname(String repairname) {
            this.repairname = repairname;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getPlanstarttime() {
            return planstarttime;
        }

        public void setPlanstarttime(long planstarttime) {
            this.planstarttime = planstarttime;
        }

        public long getPlanendtime() {
            return planendtime;
        }

        public void setPlanendtime(long planendtime) {
            this.planendtime = planendtime;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }
    }
}

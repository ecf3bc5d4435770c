/*
 * Wraps one plan under result, holding its plancode, repairname, auditremark, int state, three
 * long times and a list of Pollline entries. Compared with EquipmentInspectionPlan.ResultBean it
 * has state and auditremark instead of type, and it adds polllineList. Every member is a plain
 * field with accessors and no logic.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class InspectionPlan {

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
        private String auditremark;
        /**
         * state is a primitive int, so a reply without it reads 0.
         */
        private int state;
        private long planstarttime;
        private long planendtime;
        private long createtime;
        /**
         * polllineList is stored and returned as the same reference with no copy, so it is null
         * when unset and any change made through the getter's result is seen by all later readers.
         */
        private List<Pollline> polllineList;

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

        public String getAuditremark() {
            return auditremark;
        }

        public void setAuditremark(String auditremark) {
            this.auditremark = auditremark;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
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

        public List<Pollline> getPolllineList() {
            return polllineList;
        }

        public void setPolllineList(List<Pollline> polllineList) {
            this.polllineList = polllineList;
        }
    }
}

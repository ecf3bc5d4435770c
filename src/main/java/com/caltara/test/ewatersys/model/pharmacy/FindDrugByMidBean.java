/*
 * Holds a list of drug entries for one mid, together with a remark. Each nested entry carries ids,
 * a name, a unit and three amounts. The types have only fields and accessors.
 */
package com.caltara.test.ewatersys.model.pharmacy;

import java.util.List;

public class FindDrugByMidBean {

    private String mid;
    private String remark;
    private List<FindDrugByMidResult> result;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<FindDrugByMidResult> getResult() {
        return result;
    }

    public void setResult(List<FindDrugByMidResult> result) {
        this.result = result;
    }

    public static class FindDrugByMidResult {

        private String id;
        private String did;
        private String name;
        private String unit;
        /**
         * remain is a primitive double and reads 0.0 when never set. opecount and nextexpend below
         * are boxed Doubles and can be null, so a caller must check them for null before unboxing
         * them into arithmetic.
         */
        private double remain;
        private Double opecount;
        private Double nextexpend;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public double getRemain() {
            return remain;
        }

        public void setRemain(double remain) {
            this.remain = remain;
        }

        public Double getOpecount() {
            return opecount;
        }

        public void setOpecount(Double opecount) {
            this.opecount = opecount;
        }

        public Double getNextexpend() {
            return nextexpend;
        }

        public void setNextexpend(Double nextexpend) {
            this.nextexpend = nextexpend;
        }
    }
}

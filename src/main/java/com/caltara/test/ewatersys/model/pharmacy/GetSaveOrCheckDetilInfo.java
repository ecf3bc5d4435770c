/*
 * Holds the detail of one record under a single result: a type code, a name, the remaining amount,
 * the operation amount, the amount after, a creation time, a remark and a suggestion.
 */
package com.caltara.test.ewatersys.model.pharmacy;

public class GetSaveOrCheckDetilInfo {

    private GetSaveOrCheckDetilResult result;

    public GetSaveOrCheckDetilResult getResult() {
        return result;
    }

    public void setResult(GetSaveOrCheckDetilResult result) {
        this.result = result;
    }

    public static class GetSaveOrCheckDetilResult {

        private int dtype;
        private String name;
        /**
         * The three amounts are independent doubles, and nothing here computes afterremain from
         * remain and opercount. For example, setting remain to 10.0 and opercount to 2.0 leaves
         * afterremain at whatever was set, or at 0.0.
         */
        private double remain;
        private double opercount;
        private double afterremain;
        /**
         * createtime is a long and reads 0 when never set.
         */
        private long createtime;
        private String remark;
        private String suggest;

        public int getDtype() {
            return dtype;
        }

        public void setDtype(int dtype) {
            this.dtype = dtype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getRemain() {
            return remain;
        }

        public void setRemain(double remain) {
            this.remain = remain;
        }

        public double getOpercount() {
            return opercount;
        }

        public void setOpercount(double opercount) {
            this.opercount = opercount;
        }

        public double getAfterremain() {
            return afterremain;
        }

        public void setAfterremain(double afterremain) {
            this.afterremain = afterremain;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }
    }
}

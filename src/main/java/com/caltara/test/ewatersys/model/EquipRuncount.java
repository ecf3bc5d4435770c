/*
 * Wraps three counts, total, startcount and stopcount, inside a result object with plain
 * accessors.
 */
package com.caltara.test.ewatersys.model;

public class EquipRuncount {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The counts are Integer, not int, so an unset count stays null and unboxing it in int
         * arithmetic throws NullPointerException; nothing here checks that total equals startcount
         * plus stopcount.
         */
        private Integer total;
        private Integer startcount;
        private Integer stopcount;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getStartcount() {
            return startcount;
        }

        public void setStartcount(Integer startcount) {
            this.startcount = startcount;
        }

        public Integer getStopcount() {
            return stopcount;
        }

        public void setStopcount(Integer stopcount) {
            this.stopcount = stopcount;
        }
    }
}

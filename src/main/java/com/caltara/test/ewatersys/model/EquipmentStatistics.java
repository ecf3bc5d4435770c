/*
 * Wraps six equipment counts under result: total plus appliuse, flow, inuse, notuse and scrap. All
 * are primitive ints with plain accessors, so an absent count reads as 0.
 */
package com.caltara.test.ewatersys.model;

public class EquipmentStatistics {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * total is stored on its own and never computed from the other five; for example total 10
         * with inuse 4, notuse 3, scrap 2, flow 0 and appliuse 0 is accepted as is, since nothing
         * checks that they add up.
         */
        private int total;
        private int appliuse;
        private int flow;
        private int inuse;
        private int notuse;
        private int scrap;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getAppliuse() {
            return appliuse;
        }

        public void setAppliuse(int appliuse) {
            this.appliuse = appliuse;
        }

        public int getFlow() {
            return flow;
        }

        public void setFlow(int flow) {
            this.flow = flow;
        }

        public int getInuse() {
            return inuse;
        }

        public void setInuse(int inuse) {
            this.inuse = inuse;
        }

        public int getNotuse() {
            return notuse;
        }

        public void setNotuse(int notuse) {
            this.notuse = notuse;
        }

        public int getScrap() {
            return scrap;
        }

        public void setScrap(int scrap) {
            this.scrap = scrap;
        }
    }
}

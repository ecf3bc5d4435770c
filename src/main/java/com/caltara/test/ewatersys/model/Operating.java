/*
 * Holds a result whose data list gives, for each named entry, a cost number and a cost percentage,
 * both as doubles.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class Operating {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<DataBean> data;

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show up in
         * this bean.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String name;
            /**
             * costnum and costpercent are primitive doubles and read 0.0 until set; nothing here
             * checks that the percentages add up to any total.
             */
            private double costnum;
            private double costpercent;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getCostnum() {
                return costnum;
            }

            public void setCostnum(double costnum) {
                this.costnum = costnum;
            }

            public double getCostpercent() {
                return costpercent;
            }

            public void setCostpercent(double costpercent) {
                this.costpercent = costpercent;
            }
        }
    }
}

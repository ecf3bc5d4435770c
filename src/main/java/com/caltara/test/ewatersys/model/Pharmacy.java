/*
 * Holds a result whose data list gives an id, a name and a remain amount for each entry.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class Pharmacy {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null until setData runs; getData hands back this same list, so callers that add or
         * remove entries change the bean.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String id;
            private String name;
            /**
             * Primitive double, so an entry whose remain was never set reads 0.0 and cannot be
             * told apart from a real zero.
             */
            private double remain;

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

            public double getRemain() {
                return remain;
            }

            public void setRemain(double remain) {
                this.remain = remain;
            }
        }
    }
}

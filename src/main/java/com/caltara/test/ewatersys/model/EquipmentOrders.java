/*
 * Wraps order rows under result, which offers two list fields, data and list, both holding the
 * same DataBean row type. The two lists are independent, so a caller reads whichever one the reply
 * filled and gets null from the other. Each row is a flat set of order fields with plain accessors
 * and no logic.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class EquipmentOrders {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * data and list are separate references; setting one leaves the other untouched, and
         * neither getter copies or merges them.
         */
        private List<DataBean> data;
        private List<DataBean> list;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }

        public static class DataBean {

            private String oid;
            private String ordercode;
            private String zcode;
            private String linename;
            /**
             * usetime is kept as text, unlike the long time fields below, so no arithmetic is done
             * on it here.
             */
            private String usetime;
            /**
             * state is a primitive int, so a row without it reads as 0, while type is an Integer
             * and reads as null; comparing type against an int with == unboxes it and throws
             * NullPointerException when it is null.
             */
            private int state;
            private Integer type;
            /**
             * The four times are longs starting at 0L; nothing here enforces any order among
             * createtime, starttime, endtime and finishtime.
             */
            private long createtime;
            private long starttime;
            private long endtime;
            private long finishtime;

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
            }

            public String getOrdercode() {
                return ordercode;
            }

            public void setOrdercode(String ordercode) {
                this.ordercode = ordercode;
            }

            public String getZcode() {
                return zcode;
            }

            public void setZcode(String zcode) {
                this.zcode = zcode;
            }

            public String getLinename() {
                return linename;
            }

            public void setLinename(String linename) {
                this.linename = linename;
            }

            public String getUsetime() {
                return usetime;
            }

            public void setUsetime(String usetime) {
                this.usetime = usetime;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public long getStarttime() {
                return starttime;
            }

            public void setStarttime(long starttime) {
                this.starttime = starttime;
            }

            public long getEndtime() {
                return endtime;
            }

            public void setEndtime(long endtime) {
                this.endtime = endtime;
            }

            public long getFinishtime() {
                return finishtime;
            }

            public void setFinishtime(long finishtime) {
                this.finishtime = finishtime;
            }
        }
    }
}

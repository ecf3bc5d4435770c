/*
 * Wraps a list of EquipmentService rows under result then data. Each row holds identifiers, a line
 * name, a text usetime, int state and type, and five long times. Every member is a plain field
 * behind accessors with no logic, so the list and each value come back exactly as stored.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class EquipmentServiceOrder {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<EquipmentService> data;

        public List<EquipmentService> getData() {
            return data;
        }

        public void setData(List<EquipmentService> data) {
            this.data = data;
        }

        public static class EquipmentService {

            /**
             * id is public and has no getter or setter, unlike every other field in this class, so
             * callers read and write it directly; as an int it reads 0 until assigned.
             */
            public int id;
            private String oid;
            private String ordercode;
            private String zcode;
            /**
             * The field and its accessors use lineName with a capital N, which differs from the
             * linename field of EquipmentOrders.ResultBean.DataBean, so code copying between the
             * two row types has to map the names by hand.
             */
            private String lineName;
            private String usetime;
            /**
             * state and type are both primitive ints, so absent values read as 0 and cannot be
             * told apart from a real 0.
             */
            private int state;
            private int type;
            /**
             * Five long times start at 0L; compared with EquipmentOrders rows there is no endtime
             * but there are planstarttime and planendtime, and nothing checks their order.
             */
            private long createtime;
            private long starttime;
            private long finishtime;
            private long planstarttime;
            private long planendtime;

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

            public String getLineName() {
                return lineName;
            }

            public void setLineName(String lineName) {
                this.lineName = lineName;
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

            public int getType() {
                return type;
            }

            public void setType(int type) {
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

            public long getFinishtime() {
                return finishtime;
            }

            public void setFinishtime(long finishtime) {
                this.finishtime = finishtime;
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
        }
    }
}

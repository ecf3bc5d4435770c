/*
 * Holds a result whose data list has one row per eid, each row carrying that eid, a nickname and a
 * float total.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class TotalDrugCountInfo {

    private TotalDrugCountResult result;

    public TotalDrugCountResult getResult() {
        return result;
    }

    public void setResult(TotalDrugCountResult result) {
        this.result = result;
    }

    public static class TotalDrugCountResult {

        private List<TotalDrugCountDataList> data;

        public List<TotalDrugCountDataList> getData() {
            return data;
        }

        public void setData(List<TotalDrugCountDataList> data) {
            this.data = data;
        }

        public static class TotalDrugCountDataList {

            /**
             * eid is a String; nothing here stops two rows from sharing one eid.
             */
            private String eid;
            private String nickname;
            /**
             * Primitive float, so an unset total reads 0.0f; summing many totals in float loses
             * precision past about seven significant digits, so a caller may widen to double
             * first.
             */
            private float total;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public float getTotal() {
                return total;
            }

            public void setTotal(float total) {
                this.total = total;
            }
        }
    }
}

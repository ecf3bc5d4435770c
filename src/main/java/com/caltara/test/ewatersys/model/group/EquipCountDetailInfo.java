/*
 * Models a response whose result holds a list of per-eid entries, each with an eid, a nickname and
 * six int counts: total, use, nouse, scrap, spare and flow. The class only stores what it is given
 * and keeps no rule linking the parts to total, such as use + nouse + scrap + spare + flow
 * equalling total. Callers that need such a relation must check it themselves.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class EquipCountDetailInfo {
    private EquipCountDetailResult result;

    public EquipCountDetailResult getResult() {
        return result;
    }

    public void setResult(EquipCountDetailResult result) {
        this.result = result;
    }

    public static class EquipCountDetailResult {
        private List<EquipCountDetailData> data;

        public List<EquipCountDetailData> getData() {
            return data;
        }

        public void setData(List<EquipCountDetailData> data) {
            this.data = data;
        }

        public static class EquipCountDetailData {
            private String eid;
            /**
             * All six counts are primitive ints that read as 0 when never set, so a missing count
             * and a reported zero look the same.
             */
            private int total;
            private int use;
            private int nouse;
            private int scrap;
            private int spare;
            private int flow;
            private String nickname;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getScrap() {
                return scrap;
            }

            public void setScrap(int scrap) {
                this.scrap = scrap;
            }

            public int getNouse() {
                return nouse;
            }

            public void setNouse(int nouse) {
                this.nouse = nouse;
            }

            public int getUse() {
                return use;
            }

            public void setUse(int use) {
                this.use = use;
            }

            public int getFlow() {
                return flow;
            }

            public void setFlow(int flow) {
                this.flow = flow;
            }
            public int getSpare() {
                return spare;
            }

            public void setSpare(int spare) {
                this.spare = spare;
            }
            /**
             * eid and nickname are the only fields here whose getters can return null.
             */
            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }



    }
}

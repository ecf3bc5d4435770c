/*
 * Models a response whose result holds a list of per-eid entries, each with an eid, a nickname and
 * a float total. Access goes outer object, result, list, and each reference may be null when the
 * source data lacks it.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class EquipCountByEidsInfo {
    private EquipCountByEidsResult result;

    public EquipCountByEidsResult getResult() {
        return result;
    }

    public void setResult(EquipCountByEidsResult result) {
        this.result = result;
    }

    public static class EquipCountByEidsResult {
        private List<EquipCountByEidsData> data;

        public List<EquipCountByEidsData> getData() {
            return data;
        }

        public void setData(List<EquipCountByEidsData> data) {
            this.data = data;
        }

        public static class EquipCountByEidsData {
            private String eid;
            /**
             * A float rather than an int, so the total can carry fractions; an unset total reads
             * as 0.0.
             */
            private float total;
            private String nickname;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public float getTotal() {
                return total;
            }

            public void setTotal(float total) {
                this.total = total;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

    }
}

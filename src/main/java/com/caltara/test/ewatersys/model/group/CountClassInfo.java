/*
 * Models a response whose result holds a list of per-eid counts, each giving an eid, a nickname
 * and two int counts, waterCount and equipCount. Data is reached from the outer object to the
 * result to the list entries, and each level may be null.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class CountClassInfo {
    private CountClassResult result;

    public CountClassResult getResult() {
        return result;
    }

    public void setResult(CountClassResult result) {
        this.result = result;
    }

    public static class CountClassResult {
        /**
         * This field has package-private access rather than private, so classes in the same
         * package can read or replace the list directly without the setter.
         */
        List<CountClassData> data;

        public List<CountClassData> getData() {
            return data;
        }

        public void setData(List<CountClassData> data) {
            this.data = data;
        }

        public static class CountClassData {
            private String eid;
            /**
             * Primitive ints, so a count absent from the source reads as 0.
             */
            private int waterCount;
            private int equipCount;
            private String nickname;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public int getWaterCount() {
                return waterCount;
            }

            public void setWaterCount(int waterCount) {
                this.waterCount = waterCount;
            }

            public int getEquipCount() {
                return equipCount;
            }

            public void setEquipCount(int equipCount) {
                this.equipCount = equipCount;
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

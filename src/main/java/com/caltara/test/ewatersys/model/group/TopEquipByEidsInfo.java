/*
 * Models a result holding a list of entries keyed by eid, each with a nickname, an alarmTotal and
 * a top5Equip list of named equipment with a per-item alarmCount. It contains only getters and
 * setters and, unlike the Serializable reply classes in this package, it has no code or message
 * fields.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class TopEquipByEidsInfo {


    private TopEquipByEidsResult result;

    public TopEquipByEidsResult getResult() {
        return result;
    }

    public void setResult(TopEquipByEidsResult result) {
        this.result = result;
    }

    public static class TopEquipByEidsResult {
        private List<TopEquipByEidsData> data;

        public List<TopEquipByEidsData> getData() {
            return data;
        }

        public void setData(List<TopEquipByEidsData> data) {
            this.data = data;
        }

        public static class TopEquipByEidsData  {
            /**
             * alarmTotal and alarmCount are floats, so whole counts above 16,777,216 (2^24) can no
             * longer all be represented exactly.
             */
            private float alarmTotal;
            private String eid;
            private String nickname;
            /**
             * The list holds whatever was stored. Nothing here limits it to five entries, sorts it
             * or ties its counts to alarmTotal, and it stays null if never set.
             */
            private List<TopEquipByEidsEquip> top5Equip;

            public float getAlarmTotal() {
                return alarmTotal;
            }

            public void setAlarmTotal(float alarmTotal) {
                this.alarmTotal = alarmTotal;
            }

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

            public List<TopEquipByEidsEquip> getTop5Equip() {
                return top5Equip;
            }

            public void setTop5Equip(List<TopEquipByEidsEquip> top5Equip) {
                this.top5Equip = top5Equip;
            }

            public static class TopEquipByEidsEquip{
                private float alarmCount;
                private String name;

                public float getAlarmCount() {
                    return alarmCount;
                }

                public void setAlarmCount(float alarmCount) {
                    this.alarmCount = alarmCount;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
           }





    }
}

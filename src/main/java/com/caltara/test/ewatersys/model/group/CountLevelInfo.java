/*
 * Models a response whose result holds a list of per-eid entries, each with an eid, a nickname and
 * two int counts, alarmCount and alertCount. Access goes from the outer object to the result to
 * the list, and each of these references may be null when absent from the source data.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class CountLevelInfo {
    private CountLevelResult result;

    public CountLevelResult getResult() {
        return result;
    }

    public void setResult(CountLevelResult result) {
        this.result = result;
    }

    public static class CountLevelResult {
        private List<CountLevelData> data;

        public List<CountLevelData> getData() {
            return data;
        }

        public void setData(List<CountLevelData> data) {
            this.data = data;
        }

        public static class CountLevelData {
            private String eid;
            /**
             * Both counts are primitive ints, so an absent count reads as 0, indistinguishable
             * from a reported zero.
             */
            private int alarmCount;
            private int alertCount;
            private String nickname;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public int getAlarmCount() {
                return alarmCount;
            }

            public void setAlarmCount(int alarmCount) {
                this.alarmCount = alarmCount;
            }

            public int getAlertCount() {
                return alertCount;
            }

            public void setAlertCount(int alertCount) {
                this.alertCount = alertCount;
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

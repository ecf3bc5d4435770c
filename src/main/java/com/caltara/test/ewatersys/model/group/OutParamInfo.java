/*
 * Holds a result whose data list has one OutParamInfoDataList per nickname, each with a paramList
 * of OutParamInfoParamListInfo entries giving a tid, name, boxed Double num and alertNow text.
 * Both inner classes are static members of OutParamInfoResult, so a parameter entry is reached
 * through result, then data, then paramList.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class OutParamInfo {

    private OutParamInfoResult result;

    public OutParamInfoResult getResult() {
        return result;
    }

    public void setResult(OutParamInfoResult result) {
        this.result = result;
    }

    public static class OutParamInfoResult {

        private List<OutParamInfoDataList> data;

        public List<OutParamInfoDataList> getData() {
            return data;
        }

        public void setData(List<OutParamInfoDataList> data) {
            this.data = data;
        }

        public static class OutParamInfoDataList {

            private String nickname;
            /**
             * Returned as the stored list, not a copy; null until setParamList runs.
             */
            private List<OutParamInfoParamListInfo> paramList;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public List<OutParamInfoParamListInfo> getParamList() {
                return paramList;
            }

            public void setParamList(List<OutParamInfoParamListInfo> paramList) {
                this.paramList = paramList;
            }
        }

        public static class OutParamInfoParamListInfo {

            private String tid;
            private String name;
            /**
             * Double rather than double, so num is null when no value is set; unboxing a null num
             * into a double throws NullPointerException.
             */
            private Double num;
            /**
             * alertNow is a String, so a caller testing it compares text rather than a boolean.
             */
            private String alertNow;

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Double getNum() {
                return num;
            }

            public void setNum(Double num) {
                this.num = num;
            }

            public String getAlertNow() {
                return alertNow;
            }

            public void setAlertNow(String alertNow) {
                this.alertNow = alertNow;
            }
        }
    }
}

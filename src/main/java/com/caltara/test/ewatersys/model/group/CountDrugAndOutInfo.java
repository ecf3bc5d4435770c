/*
 * Models a response envelope of code, message and a result whose data list holds entries with a
 * Double total, a Double mpower, a findtime string and a nickname. The two Double getters
 * substitute 0 for null, so chart or sum code can unbox them without a NullPointerException. The
 * String getters return stored values as they are.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class CountDrugAndOutInfo {
    private int code;
    private String message;
    private CountDrugAndOutInfoResult result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CountDrugAndOutInfoResult getResult() {
        return result;
    }

    public void setResult(CountDrugAndOutInfoResult result) {
        this.result = result;
    }

    public static class CountDrugAndOutInfoResult {
        private List<CountDrugAndOutInfoData> data;

        public List<CountDrugAndOutInfoData> getData() {
            return data;
        }

        public void setData(List<CountDrugAndOutInfoData> data) {
            this.data = data;
        }
    }

    public static class CountDrugAndOutInfoData {
        private Double total;
        private String findtime;
        private Double mpower;
        private String nickname;

        /**
         * The ternary mixes int 0 with Double, so 0 is widened to 0.0 and boxed; a stored null
         * reads as 0.0 and a stored 3.5 reads as 3.5.
         */
        public Double getTotal() {
            return total == null ? 0 : total;
        }

        public void setTotal(Double total) {
            this.total = total;
        }

        public String getFindtime() {
            return findtime;
        }

        public void setFindtime(String findtime) {
            this.findtime = findtime;
        }

        public Double getMpower() {
            return mpower == null ? 0 : mpower;
        }

        public void setMpower(Double mpower) {
            this.mpower = mpower;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}

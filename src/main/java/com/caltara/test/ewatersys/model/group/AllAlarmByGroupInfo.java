/*
 * Models a response envelope with an integer code, a message and a result whose data list holds
 * alarm records, one AllAlarmByGroupData each. The envelope's accessors return fields unchanged.
 * Every String getter of the record class maps both null and empty to "", so callers can show or
 * join those values without null checks. classly is an int and reads as 0 when never set.
 */
package com.caltara.test.ewatersys.model.group;

import android.text.TextUtils;

import java.util.List;

public class AllAlarmByGroupInfo {
    private int code;
    private String message;
    private AllAlarmByGroupResult result;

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

    public AllAlarmByGroupResult getResult() {
        return result;
    }

    public void setResult(AllAlarmByGroupResult result) {
        this.result = result;
    }

    /**
     * Wrapper whose only content is the record list; getData returns null when no list was set, so
     * callers must check before iterating.
     */
    public static class AllAlarmByGroupResult {
        private List<AllAlarmByGroupData> data;

        public List<AllAlarmByGroupData> getData() {
            return data;
        }

        public void setData(List<AllAlarmByGroupData> data) {
            this.data = data;
        }

    }

    /**
     * Declared directly inside the envelope rather than inside the result class, so it is
     * referenced as AllAlarmByGroupInfo.AllAlarmByGroupData.
     */
    public static class AllAlarmByGroupData {
        private String paramid;
        private String level;
        private String paramname;
        private String factoryname;
        private String cause;
        private int classly;
        private String millsname;

        /**
         * TextUtils.isEmpty treats null and zero length alike, so a missing name reads as "" here,
         * while the setter still stores null as given.
         */
        public String getMillsname() {
            return TextUtils.isEmpty(millsname) ? "" : millsname;
        }

        public void setMillsname(String millsname) {
            this.millsname = millsname;
        }

        public int getClassly() {
            return classly;
        }

        public void setClassly(int classly) {
            this.classly = classly;
        }

        public String getLevel() {
            return TextUtils.isEmpty(level) ? "" : level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getCause() {
            return TextUtils.isEmpty(cause) ? "" : cause;
        }

        public void setCause(String cause) {
            this.cause = cause;
        }

        public String getParamname() {
            return TextUtils.isEmpty(paramname) ? "" : paramname;
        }

        public void setParamname(String paramname) {
            this.paramname = paramname;
        }

        public String getParamid() {
            return TextUtils.isEmpty(paramid) ? "" : paramid;
        }

        public void setParamid(String paramid) {
            this.paramid = paramid;
        }

        public String getFactoryname() {
            return TextUtils.isEmpty(factoryname) ? "" : factoryname;
        }

        public void setFactoryname(String factoryname) {
            this.factoryname = factoryname;
        }
    }
}

/*
 * Models a response made of an int code, a message and a result whose data list holds entries with
 * millsname, equipname and eqid strings. Callers reach each entry through getResult, then getData,
 * and any of these levels may be null because nothing sets defaults.
 */
package com.caltara.test.ewatersys.model.addneworder;

import android.text.TextUtils;

import java.util.List;

public class FindNewPollLineByIdInfo {

    private int code;
    private String message;
    private FindNewPollLineByIdResult result;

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

    public FindNewPollLineByIdResult getResult() {
        return result;
    }

    public void setResult(FindNewPollLineByIdResult result) {
        this.result = result;
    }

    public static class FindNewPollLineByIdResult {
        private List<FindNewPollLineByIdData> data;

        public List<FindNewPollLineByIdData> getData() {
            return data;
        }

        public void setData(List<FindNewPollLineByIdData> data) {
            this.data = data;
        }
    }

    public static class FindNewPollLineByIdData {

        private String millsname;
        private String equipname;
        private String eqid;

        /**
         * Returns "--" when millsname is null or empty, since TextUtils.isEmpty checks both cases,
         * so a blank name shows as "--"; the field itself keeps the raw value that was set.
         */
        public String getMillsname() {
            return TextUtils.isEmpty(millsname)?"--":millsname;
        }

        public void setMillsname(String millsname) {
            this.millsname = millsname;
        }

        /**
         * Unlike getMillsname, this returns the raw value, which may be null.
         */
        public String getEquipname() {
            return equipname;
        }

        public void setEquipname(String equipname) {
            this.equipname = equipname;
        }

        public String getEqid() {
            return eqid;
        }

        public void setEqid(String eqid) {
            this.eqid = eqid;
        }
    }
}

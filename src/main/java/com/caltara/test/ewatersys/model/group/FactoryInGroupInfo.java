/*
 * Models a response envelope of code, message and a result whose data list holds entries of an
 * eid, an enickname and a boolean exist flag. The entry type is nested directly in the envelope,
 * so it is named FactoryInGroupInfo.FactoryInGroupData rather than through the result class.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class FactoryInGroupInfo {
    private int code;
    private String message;
    private FactoryInGroupResult result;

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

    public FactoryInGroupResult getResult() {
        return result;
    }

    public void setResult(FactoryInGroupResult result) {
        this.result = result;
    }

    public static class FactoryInGroupResult {
        private List<FactoryInGroupData> data;

        public List<FactoryInGroupData> getData() {
            return data;
        }

        public void setData(List<FactoryInGroupData> data) {
            this.data = data;
        }

    }

    public static class FactoryInGroupData {
        private String eid;
        private String enickname;
        /**
         * Primitive boolean, so an entry whose flag was never set reads as false; the accessor
         * follows the isX naming used for booleans.
         */
        private boolean exist;

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getEnickname() {
            return enickname;
        }

        public void setEnickname(String enickname) {
            this.enickname = enickname;
        }

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }
    }
}

/*
 * Holds a reply made of a numeric code, a message and a ResultBean that nests a list of DataBean
 * records, each a flat set of fields behind getter and setter pairs. Nothing is computed: every
 * getter returns the stored field as is, so unset objects and strings read as null and unset
 * numbers as zero. Data enters only through the setters, going from the outer object down to
 * ResultBean and then to each DataBean, and readers must null-check each level before going
 * deeper.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class AllStaff {

    /**
     * Zero until set; the code never checks or interprets it, so the meaning of any value is left
     * to the caller.
     */
    private int code;
    private String message;
    /**
     * Null until setResult is called, and in that case getResult().getData() throws
     * NullPointerException.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Stored and returned by reference and null until set, so a list changed after setData, or
         * through getData, changes this object too.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String eid;
            private String eusername;
            /**
             * Declared as Object rather than String, so any value can be stored and readers must
             * check its type before casting; the same holds for eportrait, sex, eaddress and
             * eqrcode below.
             */
            private Object epassword;
            private String enickname;
            /**
             * Primitive ints such as etype, epower, eintegral, elevel and ecount read as 0 when
             * never set, so zero cannot be told apart from a missing value.
             */
            private int etype;
            private int epower;
            private String etoken;
            private Object eportrait;
            private String checkcode;
            private Object sex;
            private Object eaddress;
            private int eintegral;
            private int elevel;
            private Object eqrcode;
            private String eparent;
            private int ecount;
            /**
             * Held as a long with no conversion here, so its unit and epoch come entirely from
             * whoever calls the setter.
             */
            private long ecreatetime;
            private long updatetime;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getEusername() {
                return eusername;
            }

            public void setEusername(String eusername) {
                this.eusername = eusername;
            }

            public Object getEpassword() {
                return epassword;
            }

            public void setEpassword(Object epassword) {
                this.epassword = epassword;
            }

            public String getEnickname() {
                return enickname;
            }

            public void setEnickname(String enickname) {
                this.enickname = enickname;
            }

            public int getEtype() {
                return etype;
            }

            public void setEtype(int etype) {
                this.etype = etype;
            }

            public int getEpower() {
                return epower;
            }

            public void setEpower(int epower) {
                this.epower = epower;
            }

            public String getEtoken() {
                return etoken;
            }

            public void setEtoken(String etoken) {
                this.etoken = etoken;
            }

            public Object getEportrait() {
                return eportrait;
            }

            public void setEportrait(Object eportrait) {
                this.eportrait = eportrait;
            }

            public String getCheckcode() {
                return checkcode;
            }

            public void setCheckcode(String checkcode) {
                this.checkcode = checkcode;
            }

            public Object getSex() {
                return sex;
            }

            public void setSex(Object sex) {
                this.sex = sex;
            }

            public Object getEaddress() {
                return eaddress;
            }

            public void setEaddress(Object eaddress) {
                this.eaddress = eaddress;
            }

            public int getEintegral() {
                return eintegral;
            }

            public void setEintegral(int eintegral) {
                this.eintegral = eintegral;
            }

            public int getElevel() {
                return elevel;
            }

            public void setElevel(int elevel) {
                this.elevel = elevel;
            }

            public Object getEqrcode() {
                return eqrcode;
            }

            public void setEqrcode(Object eqrcode) {
                this.eqrcode = eqrcode;
            }

            public String getEparent() {
                return eparent;
            }

            public void setEparent(String eparent) {
                this.eparent = eparent;
            }

            public int getEcount() {
                return ecount;
            }

            public void setEcount(int ecount) {
                this.ecount = ecount;
            }

            public long getEcreatetime() {
                return ecreatetime;
            }

            public void setEcreatetime(long ecreatetime) {
                this.ecreatetime = ecreatetime;
            }

            public long getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(long updatetime) {
                this.updatetime = updatetime;
            }
        }
    }
}

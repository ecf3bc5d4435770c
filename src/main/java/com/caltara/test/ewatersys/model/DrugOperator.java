/*
 * Carries a reply made of a code, a message and a ResultBean holding a total and a list of
 * DataBean records, each of which can nest one UserBean. Every level implements Serializable, so a
 * whole reply can be written with Java serialization as long as any non-null values in its Object
 * fields are serializable too. Most getters return the stored field unchanged; only getRemark and
 * getEnickname replace a null with a default and keep it, so the first read changes the object.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared at any level, so the runtime derives one from each class's
 * shape; adding, removing or retyping a field makes bytes written before the change fail to
 * deserialize.
 */
public class DrugOperator implements Serializable {

    private int code;
    private String message;
    /**
     * Null until setResult runs, and the chained getResult().getOperatdrugList() path needs it set
     * first.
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

    public static class ResultBean implements Serializable {

        /**
         * Primitive double, so it reads 0.0 when never set. The code never sums the list, so this
         * total is whatever was stored and nothing ties it to the entries.
         */
        private double allremain;
        /**
         * Returned by reference and null until set; readers must handle both an empty list and
         * null.
         */
        private List<DataBean> operatdrugList;

        public double getAllremain() {
            return allremain;
        }

        public void setAllremain(double allremain) {
            this.allremain = allremain;
        }

        public List<DataBean> getOperatdrugList() {
            return operatdrugList;
        }

        public void setOperatdrugList(List<DataBean> operatdrugList) {
            this.operatdrugList = operatdrugList;
        }

        public static class DataBean implements Serializable {

            private String millsname;
            private String id;
            private String did;
            private int dtype;
            private String eid;
            private String mid;
            private String remark;
            private String createtime;
            /**
             * remain, opercount and opecount are separate double fields with their own accessors.
             * Nothing links opercount and opecount, so setting one leaves the other at 0.0.
             */
            private double remain;
            private double opercount;
            /**
             * Holds at most one nested UserBean and is null until setUser, so
             * getUser().getEnickname() needs that check first.
             */
            private UserBean user;
            /**
             * An int, so 0 when unset. It is kept apart from createtime, which is a String, and no
             * code converts between the two.
             */
            private int otime;

            /**
             * A plain name string beside the nested user, set independently; nothing keeps it
             * equal to the user's data.
             */
            private String username;

            private double opecount;

            public double getOpecount() {
                return opecount;
            }

            public void setOpecount(double opecount) {
                this.opecount = opecount;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getMillsname() {
                return millsname;
            }

            public void setMillsname(String millsname) {
                this.millsname = millsname;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDid() {
                return did;
            }

            public void setDid(String did) {
                this.did = did;
            }

            public int getDtype() {
                return dtype;
            }

            public void setDtype(int dtype) {
                this.dtype = dtype;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            /**
             * Replaces a null remark with the empty string and stores it, so this getter never
             * returns null and the first read mutates the object. Example: on a fresh DataBean
             * remark is null, the branch runs, and both the return value and the field become "";
             * after setRemark(null) the next read does the same again.
             */
            public String getRemark() {
                if(remark == null) {
                    remark = "";
                }
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public double getRemain() {
                return remain;
            }

            public void setRemain(double remain) {
                this.remain = remain;
            }

            public double getOpercount() {
                return opercount;
            }

            public void setOpercount(double opercount) {
                this.opercount = opercount;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public int getOtime() {
                return otime;
            }

            public void setOtime(int otime) {
                this.otime = otime;
            }

            /**
             * Nested record whose field names overlap AllStaff.DataBean but with different types,
             * such as String epassword and int sex here against Object there, so values cannot be
             * moved between the two without conversion.
             */
            public static class UserBean implements Serializable {

                private String eid;
                private String eusername;
                private String epassword;
                private String enickname;
                private int etype;
                private int epower;
                private String etoken;
                private String eportrait;
                private int sex;
                /**
                 * The Object-typed fields (eaddress, eintegral, elevel, eqrcode) must hold
                 * Serializable values at run time when non-null, or writing the enclosing object
                 * throws NotSerializableException.
                 */
                private Object eaddress;
                private Object eintegral;
                private Object elevel;
                private Object eqrcode;
                private String eparent;
                private int ecount;
                /**
                 * ecreatetime and updatetime are primitive longs that read as 0 when unset; no
                 * conversion or unit is applied here.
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

                public String getEpassword() {
                    return epassword;
                }

                public void setEpassword(String epassword) {
                    this.epassword = epassword;
                }

                /**
                 * Returns the fixed text "未知" in place of a null nickname and stores it, so the
                 * getter never yields null and a copy serialized afterwards carries that text
                 * rather than null.
                 */
                public String getEnickname() {
                    if(enickname == null) {
                        enickname = "未知";
                    }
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

                public String getEportrait() {
                    return eportrait;
                }

                public void setEportrait(String eportrait) {
                    this.eportrait = eportrait;
                }

                public int getSex() {
                    return sex;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }

                public Object getEaddress() {
                    return eaddress;
                }

                public void setEaddress(Object eaddress) {
                    this.eaddress = eaddress;
                }

                public Object getEintegral() {
                    return eintegral;
                }

                public void setEintegral(Object eintegral) {
                    this.eintegral = eintegral;
                }

                public Object getElevel() {
                    return elevel;
                }

                public void setElevel(Object elevel) {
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
}

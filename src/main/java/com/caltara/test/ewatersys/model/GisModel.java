/*
 * Wraps a list of site entries under result then list. Each ListBean has a name, an address, a
 * phone number, a trapeze string, an ismyfactory string and a nested EffluentParms object with
 * five readings. Every member is a plain field with accessors and no logic, and every value is
 * kept as a String, so no parsing or unit handling happens here.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class GisModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String name;
            private String address;
            private String phonenum;
            private String trapeze;
            /**
             * ismyfactory is a String, not a boolean, so callers test its text; its accessor is
             * ismyfactory() rather than a get or is form.
             */
            private String ismyfactory;
            /**
             * effluentParms is null when not set, so reading any of the five readings needs a
             * check on it first.
             */
            private EffluentParms effluentParms;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPhonenum() {
                return phonenum;
            }

            public void setPhonenum(String phonenum) {
                this.phonenum = phonenum;
            }

            public String getTrapeze() {
                return trapeze;
            }

            public void setTrapeze(String trapeze) {
                this.trapeze = trapeze;
            }

            public String ismyfactory() {
                return ismyfactory;
            }

            public void setIsmyfactory(String ismyfactory) {
                this.ismyfactory = ismyfactory;
            }

            public EffluentParms getEffluentParms() {
                return effluentParms;
            }

            public void setEffluentParms(EffluentParms effluentParms) {
                this.effluentParms = effluentParms;
            }

            /**
             * The five readings are Strings, so a missing one is null and any numeric comparison
             * needs the caller to parse it, which throws NumberFormatException on text that is not
             * a number.
             */
            public static class EffluentParms {

                private String NH3N;
                private String PH;
                private String BOD;
                private String TP;
                private String COD;

                public String getNH3N() {
                    return NH3N;
                }

                public void setNH3N(String NH3N) {
                    this.NH3N = NH3N;
                }

                public String getPH() {
                    return PH;
                }

                public void setPH(String PH) {
                    this.PH = PH;
                }

                public String getBOD() {
                    return BOD;
                }

                public void setBOD(String BOD) {
                    this.BOD = BOD;
                }

                public String getTP() {
                    return TP;
                }

                public void setTP(String TP) {
                    this.TP = TP;
                }

                public String getCOD() {
                    return COD;
                }

                public void setCOD(String COD) {
                    this.COD = COD;
                }
            }
        }
    }
}

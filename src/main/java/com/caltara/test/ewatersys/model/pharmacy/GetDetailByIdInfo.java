/*
 * Holds a reply with an int code, a message and a result, where the result carries two separate
 * lists of the same detail record type, data and dataList. Each detail record has a name, a
 * compare string, a paramname and unit, an overproof flag and nullable Double quantities: norm,
 * opercount, remain, nextexpend and val. All members are plain accessors with no checks, copies or
 * shared state.
 */
package com.caltara.test.ewatersys.model.pharmacy;

import java.util.List;

public class GetDetailByIdInfo {
    /**
     * A reply that omits the code leaves this at 0.
     */
    private int code;
    private String message;
    private GetDetailByIdResultInfo result;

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

    public GetDetailByIdResultInfo getResult() {
        return result;
    }

    public void setResult(GetDetailByIdResultInfo result) {
        this.result = result;
    }

    public static class GetDetailByIdResultInfo {
        /**
         * data and dataList are kept apart and neither getter falls back to the other, so a reader
         * must check both, and either one may be null.
         */
        private List<GetDetailByIdDataInfo> data;
        private List<GetDetailByIdDataInfo> dataList;

        public List<GetDetailByIdDataInfo> getDataList() {
            return dataList;
        }

        public void setDataList(List<GetDetailByIdDataInfo> dataList) {
            this.dataList = dataList;
        }

        public List<GetDetailByIdDataInfo> getData() {
            return data;
        }

        public void setData(List<GetDetailByIdDataInfo> data) {
            this.data = data;
        }

        public static class GetDetailByIdDataInfo {
            /**
             * compare : name("OURSEAGOT_S_4_101");
             * name : OURSEAGOT_S_4_101
             * norm : 2
             * opercount : 25
             * overproof : true
             * paramname : 界面签字
             * remain : 2.7
             * unit : 千克
             * nextexpend : 0
             */

            private String compare;
            private String name;
            /**
             * Boxed Doubles, so each can be null when a value is absent. Unboxing a null into a
             * double, for example when comparing remain against norm, throws NullPointerException.
             */
            private Double norm;
            private Double opercount;
            /**
             * Stored as given. Nothing here recomputes it from remain, norm or any other field, so
             * it can disagree with them.
             */
            private boolean overproof;
            private String paramname;
            private Double remain;
            private String unit;
            private Double nextexpend;

            /**
             * Declared apart from the fields listed in the comment above and, like those boxed
             * fields, null until setVal is called.
             */
            private Double val;

            public Double getVal() {
                return val;
            }

            public void setVal(Double val) {
                this.val = val;
            }

            public String getCompare() {
                return compare;
            }

            public void setCompare(String compare) {
                this.compare = compare;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getParamname() {
                return paramname;
            }

            public void setParamname(String paramname) {
                this.paramname = paramname;
            }

            public boolean isOverproof() {
                return overproof;
            }

            public void setOverproof(boolean overproof) {
                this.overproof = overproof;
            }

            public Double getNorm() {
                return norm;
            }

            public void setNorm(Double norm) {
                this.norm = norm;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Double getOpercount() {
                return opercount;
            }

            public void setOpercount(Double opercount) {
                this.opercount = opercount;
            }

            public Double getNextexpend() {
                return nextexpend;
            }

            public void setNextexpend(Double nextexpend) {
                this.nextexpend = nextexpend;
            }

            public Double getRemain() {
                return remain;
            }

            public void setRemain(Double remain) {
                this.remain = remain;
            }
        }
    }

}

/*
 * Holds a reply made of an int code, a message and a result, where the result wraps a list of data
 * entries and each entry carries a name, a trapeze string and lists of parameter records. Each
 * parameter record bundles the cid and tid strings, a hisStFrom to hisStTo window, several int
 * status fields, a level string, a unit and unitkey, a name and nullable Double readings. Every
 * class is a plain bean: setters store what they are given and getters return that same reference,
 * with no checks, copies or required order of calls.
 */
package com.caltara.test.ewatersys.model.group;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as every nested class here does, so the whole tree can go through Java
 * serialization. The List fields are typed as the interface, so this only succeeds when the list
 * objects assigned are themselves serializable, as ArrayList is.
 */
public class PupmingRealTimeInfo implements Serializable{
    /**
     * Primitive, so a reply that never sets it reads as 0, which a caller cannot tell apart from
     * an explicit 0.
     */
    private int code;
    private String message;
    /**
     * Null until set; readers go from here to getData and then to each entry's parameter lists,
     * and any level on that path may be null.
     */
    private PupmingRealTimeResult result;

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

    public PupmingRealTimeResult getResult() {
        return result;
    }

    public void setResult(PupmingRealTimeResult result) {
        this.result = result;
    }

    public static class PupmingRealTimeResult implements Serializable{
        private List<PupmingRealTimeData> data;

        public List<PupmingRealTimeData> getData() {
            return data;
        }

        public void setData(List<PupmingRealTimeData> data) {
            this.data = data;
        }

        public static class PupmingRealTimeData implements Serializable{
            private String trapeze;
            private String name;
            /**
             * Two separate lists whose names differ only in the case of one letter. Each has its
             * own getter and setter and neither falls back to the other, so code reading
             * parameters must check both, since one may be null while the other is filled.
             */
            private List<PupmingRealTimeList> paramlist;
            private List<PupmingRealTimeList> paramList;

            public String getTrapeze() {
                return trapeze;
            }

            public void setTrapeze(String trapeze) {
                this.trapeze = trapeze;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<PupmingRealTimeList> getParamlist() {
                return paramlist;
            }

            public void setParamlist(List<PupmingRealTimeList> paramlist) {
                this.paramlist = paramlist;
            }

            public List<PupmingRealTimeList> getParamList() {
                return paramList;
            }

            public void setParamList(List<PupmingRealTimeList> paramList) {
                this.paramList = paramList;
            }

            public static class PupmingRealTimeList implements Serializable{

                private String cid;
                /**
                 * Both window ends are primitive longs that read 0 when unset; nothing here checks
                 * that hisStFrom is not after hisStTo.
                 */
                private long hisStFrom;
                private long hisStTo;
                /**
                 * Like isstart, onoff and type, an int with no range check: any value is kept as
                 * given, and an unset one reads 0.
                 */
                private int timeState;
                private String unit;
                private int isstart;//启停
                private int onoff;//分合闸
                private String level;/*最坏的报警等级*/
                /**
                 * Boxed Doubles, unlike the int fields, can stay null to mark a missing reading;
                 * unboxing a null from getRunpper, getRundder or getValue into a double throws
                 * NullPointerException.
                 */
                private Double runpper;
                private Double rundder;
                private String name;

                private int type;
                private String tid;

                public String getCid() {
                    return cid;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public long getHisStFrom() {
                    return hisStFrom;
                }

                public void setHisStFrom(long hisStFrom) {
                    this.hisStFrom = hisStFrom;
                }

                public long getHisStTo() {
                    return hisStTo;
                }

                public void setHisStTo(long hisStTo) {
                    this.hisStTo = hisStTo;
                }

                public int getTimeState() {
                    return timeState;
                }

                public void setTimeState(int timeState) {
                    this.timeState = timeState;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public int getIsstart() {
                    return isstart;
                }

                public void setIsstart(int isstart) {
                    this.isstart = isstart;
                }

                public int getOnoff() {
                    return onoff;
                }

                public void setOnoff(int onoff) {
                    this.onoff = onoff;
                }

                public String getLevel() {
                    return level;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public Double getRunpper() {
                    return runpper;
                }

                public void setRunpper(Double runpper) {
                    this.runpper = runpper;
                }

                public Double getRundder() {
                    return rundder;
                }

                public void setRundder(Double rundder) {
                    this.rundder = rundder;
                }

                /**
                 * Nullable like runpper and rundder, so a null here means no reading was supplied,
                 * which is distinct from 0.0.
                 */
                private Double value;

                public Double getValue() {
                    return value;
                }

                public void setValue(Double value) {
                    this.value = value;
                }

                private String unitkey;

                public String getUnitkey() {
                    return unitkey;
                }

                public void setUnitkey(String unitkey) {
                    this.unitkey = unitkey;
                }



                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getTid() {
                    return tid;
                }

                public void setTid(String tid) {
                    this.tid = tid;
                }
            }
        }
    }
}

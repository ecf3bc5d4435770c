package com.caltara.test.ewatersys.model;

import java.util.List;

/**
 * Holds a server time and a list of Tags. serverSt reads 0 and tags reads null until they are set.
 */
public class JSApiCallBackInfo {

    private long serverSt;


    /**
     * value is a primitive float, so an unset value reads 0.0 and looks the same as a real zero.
     */
    public static class Tags {

        private String tid;//指标id
        private String tname;//指标名称
        private String cid;//计算实例id
        private long st;//系统时间
        private int state;//是否有数据
        private float value;//数值
        private String alertNow;//危机状态
        /**
         * Null unless setRangeInfo is called, and then no bounds are available for this tag.
         */
        private RangeInfo rangeInfo;

        public RangeInfo getRangeInfo() {
            return rangeInfo;
        }

        public void setRangeInfo(RangeInfo rangeInfo) {
            this.rangeInfo = rangeInfo;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public long getSt() {
            return st;
        }

        public void setSt(long st) {
            this.st = st;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public String getAlertNow() {
            return alertNow;
        }

        public void setAlertNow(String alertNow) {
            this.alertNow = alertNow;
        }
    }

    private List<Tags> tags;


    // Infinite bounds are stored as null
    public static class RangeInfo{
        /**
         * Every bound is a nullable Float, where null means unbounded or never set. Unbox a bound
         * only after a null check.
         */
        private Float wupper;
        private Float cupper;

        private Float wunder;

        private Float runder;

        private Float rupper;

        private Float cunder;

        public Float getRupper() {
            return rupper;
        }

        /**
         * A null argument clears the bound. NaN is unequal to both infinities and is stored as given.
         * Example: setRupper(Float.POSITIVE_INFINITY) makes getRupper() return null, while
         * setRupper(3.5f) makes it return 3.5f.
         */
        public void setRupper(Float rupper) {

            if(rupper != null && Float.POSITIVE_INFINITY != rupper && Float.NEGATIVE_INFINITY != rupper){
                this.rupper = rupper;
            }else{
                this.rupper = null;
            }
        }

        public Float getCupper() {
            return cupper;
        }

        /**
         * Same rule as setRupper: infinities become null, and a null argument clears the bound.
         */
        public void setCupper(Float cupper) {
            if(cupper != null && Float.POSITIVE_INFINITY != cupper && Float.NEGATIVE_INFINITY != cupper){
                this.cupper = cupper;
            }else{
                this.cupper = null;
            }
        }

        public Float getWupper() {
            return wupper;
        }

        /**
         * Same rule as setRupper: infinities become null, and a null argument clears the bound.
         */
        public void setWupper(Float wupper) {
            if(wupper != null && Float.POSITIVE_INFINITY != wupper && Float.NEGATIVE_INFINITY != wupper){
                this.wupper = wupper;
            }else{
                this.wupper = null;
            }
        }

        public Float getRunder() {
            return runder;
        }

        /**
         * Same rule as setRupper: infinities become null, and a null argument clears the bound.
         */
        public void setRunder(Float runder) {
            if(runder != null && Float.POSITIVE_INFINITY != runder && Float.NEGATIVE_INFINITY != runder){
                this.runder = runder;
            }else{
                this.runder = null;
            }
        }

        public Float getCunder() {
            return cunder;
        }

        /**
         * Same rule as setRupper: infinities become null, and a null argument clears the bound.
         */
        public void setCunder(Float cunder) {
            if(cunder != null && Float.POSITIVE_INFINITY != cunder && Float.NEGATIVE_INFINITY != cunder){
                this.cunder = cunder;
            }else{
                this.cunder = null;
            }
        }

        public Float getWunder() {
            return wunder;
        }

        /**
         * Same rule as setRupper: infinities become null, and a null argument clears the bound.
         */
        public void setWunder(Float wunder) {
            if(wunder != null && Float.POSITIVE_INFINITY != wunder && Float.NEGATIVE_INFINITY != wunder){
                this.wunder = wunder;
            }else{
                this.wunder = null;
            }
        }
    }

    public long getServerSt() {
        return serverSt;
    }

    public void setServerSt(long serverSt) {
        this.serverSt = serverSt;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }
}

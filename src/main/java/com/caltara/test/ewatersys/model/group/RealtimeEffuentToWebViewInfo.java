/*
 * Describes a chart sent to a web view: a list of tag entries, each naming a series by tid with a
 * display name, unitkey, colour and two display switches. Chart-wide settings cover the legend and
 * realtime mode, a realtimeSec count, a hisStFrom to hisStTo window and a hisPointUnit. It is a
 * plain bean with no validation, and its fields keep the Java defaults of false, 0 and null until
 * set.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

/******************************************************
 实时出水 推送到H5
 *****************************************************/
public class RealtimeEffuentToWebViewInfo {

    /**
     * Null until setTags is called; the getter returns the stored list itself, so changes made
     * through it show up in this object.
     */
    private List<RealtimeEffuentToWebViewTags>  tags;
    private boolean showLegend;
    /**
     * realtime, realtimeSec and the history window are independent fields. Nothing here makes them
     * exclusive or checks hisStFrom against hisStTo, so a consumer has to decide which of them
     * applies.
     */
    private boolean realtime;
    private long realtimeSec;
    private long hisStFrom;
    private long hisStTo;
    private String hisPointUnit;

    public List<RealtimeEffuentToWebViewTags> getTags() {
        return tags;
    }

    public void setTags(List<RealtimeEffuentToWebViewTags> tags) {
        this.tags = tags;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isRealtime() {
        return realtime;
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    public long getRealtimeSec() {
        return realtimeSec;
    }

    public void setRealtimeSec(long realtimeSec) {
        this.realtimeSec = realtimeSec;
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

    public String getHisPointUnit() {
        return hisPointUnit;
    }

    public void setHisPointUnit(String hisPointUnit) {
        this.hisPointUnit = hisPointUnit;
    }

    /**
     * Unlike the PupmingRealTimeInfo tree, this class does not implement Serializable, so it
     * cannot go through Java serialization as it stands.
     */
    public static class RealtimeEffuentToWebViewTags{

        /**
         * tid : 1001_S_P_1_S_FLOW1_0_101811
         * showName : EW-FIT-101_前段泵吸入压
         * unitkey : kPa
         * color : 图表中的颜色
         */
        private boolean gradualChange;
        private String tid;
        private String showName;
        private String unitkey;
        private String color;
        /**
         * Like gradualChange, a primitive boolean that stays false unless set, so an omitted value
         * turns that option off.
         */
        private boolean showLimit;

        public boolean isGradualChange() {
            return gradualChange;
        }

        public void setGradualChange(boolean gradualChange) {
            this.gradualChange = gradualChange;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getUnitkey() {
            return unitkey;
        }

        public void setUnitkey(String unitkey) {
            this.unitkey = unitkey;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean isShowLimit() {
            return showLimit;
        }

        public void setShowLimit(boolean showLimit) {
            this.showLimit = showLimit;
        }
    }
}

/*
 * Groups download items under one time string. Each item carries a tid, a save location, an int
 * type, a name, a production label, an int progress, and float speed and size. Fields are returned
 * as set, except the production label, whose getter rewrites some stored labels on every read.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class DownLoadInfo {
    private String time;
    private List<DownLoadItemInfo> itemInfos;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DownLoadItemInfo> getItemInfos() {
        return itemInfos;
    }

    public void setItemInfos(List<DownLoadItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
    }

    /**
     * Plain mutable holder; progress, speed and size are primitives that read as 0 until set, and
     * nothing here bounds progress to a range.
     */
    public static class DownLoadItemInfo {
        private String tid;
        private String saveUri;
        private int type;
        private String name;
        private String priduction;
        private int progress;
        private float speed;
        private float size;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getSaveUri() {
            return saveUri;
        }

        public void setSaveUri(String saveUri) {
            this.saveUri = saveUri;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPriduction() {
            // priduction must be set before this getter runs, because a switch on a null String
            // throws NullPointerException.
            switch (priduction){
                case "运营成本":
                    return priduction;
                // Only cases returning a literal rewrite the label, and several share an output:
                // three inputs beginning with 生产监控 all return 生产监控, and two other inputs both
                // return 我的工单.
                case "历史报警":
                    return "报警及事件";
                case "生产监控水质":
                    return "生产监控";
                case "生产监控进出水量":
                    return "生产监控";
                case "设备维修记录":
                    return "我的工单";
                case "设备清单记录":
                    return "我的工单";
                case "生产监控设备":
                    return "生产监控";
                case "药剂":
                    return "药剂管理";
                case "报告生成":
                    return priduction;
                case "水质管理":
                    return priduction;
                case "能耗管理":
                    return priduction;
                // The cases that return priduction, and this default, pass the label through
                // unchanged, so an unlisted label is shown exactly as stored.
                default:
                    return priduction;
            }
        }

        public void setPriduction(String priduction) {
            this.priduction = priduction;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getSize() {
            return size;
        }

        public void setSize(float size) {
            this.size = size;
        }
    }
}

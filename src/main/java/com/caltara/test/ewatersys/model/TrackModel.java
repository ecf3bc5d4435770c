/*
 * Holds a list of tracks, each with an oid, time, useime and trackjson, all kept as plain strings.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class TrackModel {

    /**
     * Unlike most result fields in this package, result here is the list itself, with no wrapper
     * object holding it.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String oid;
        private String time;
        private String useime;
        /**
         * Kept as raw text; any parsing is left to the caller, so malformed content surfaces
         * there, not in this class.
         */
        private String trackjson;

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUseime() {
            return useime;
        }

        public void setUseime(String useime) {
            this.useime = useime;
        }

        public String getTrackjson() {
            return trackjson;
        }

        public void setTrackjson(String trackjson) {
            this.trackjson = trackjson;
        }
    }
}

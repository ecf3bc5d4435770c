/*
 * Holds a result wrapping a list of lines, each with an id and a linename.
 */
package com.caltara.test.ewatersys.model.addneworder;

import java.util.List;

public class GetPollLineInfo {

    private GetPollLineInfoResult result;

    public GetPollLineInfoResult getResult() {
        return result;
    }

    public void setResult(GetPollLineInfoResult result) {
        this.result = result;
    }

    public static class GetPollLineInfoResult {

        /**
         * Null until setData runs; getData returns this same list, not a copy.
         */
        private List<GetPollLineInfoData> data;

        public List<GetPollLineInfoData> getData() {
            return data;
        }

        public void setData(List<GetPollLineInfoData> data) {
            this.data = data;
        }
    }

    /**
     * Declared beside GetPollLineInfoResult, not inside it, so other code names it
     * GetPollLineInfo.GetPollLineInfoData.
     */
    public static class GetPollLineInfoData {

        private String id;
        private String linename;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLinename() {
            return linename;
        }

        public void setLinename(String linename) {
            this.linename = linename;
        }
    }
}

/*
 * Holds a result whose dataList is a list of integer lists and whose timeList is a list of labels,
 * with plain accessors on both levels.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class CountAffairTotalInfo {

    private CountAffairTotalResult result;

    public CountAffairTotalResult getResult() {
        return result;
    }

    public void setResult(CountAffairTotalResult result) {
        this.result = result;
    }

    public static class CountAffairTotalResult {

        /**
         * Elements are boxed Integer, so a null entry throws NullPointerException if unboxed into
         * an int.
         */
        private List<List<Integer>> dataList;
        private List<String> timeList;

        public List<List<Integer>> getDataList() {
            return dataList;
        }

        public void setDataList(List<List<Integer>> dataList) {
            this.dataList = dataList;
        }

        public List<String> getTimeList() {
            return timeList;
        }

        public void setTimeList(List<String> timeList) {
            this.timeList = timeList;
        }
    }
}

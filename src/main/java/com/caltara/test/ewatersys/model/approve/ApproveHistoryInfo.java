/*
 * Holds a result wrapping a list of plain strings, null until setData runs; getData returns that
 * same list, not a copy.
 */
package com.caltara.test.ewatersys.model.approve;

import java.util.List;

public class ApproveHistoryInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<String> data;

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }
}

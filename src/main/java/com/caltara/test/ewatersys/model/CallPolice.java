/*
 * Wraps one page of CallPoliceModel entries together with the page number and the page total.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class CallPolice {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * pageNo and pageTotal default to 0 when they are not set.
         */
        private int pageNo;
        private int pageTotal;
        /**
         * Null until set, so callers should check it before iterating.
         */
        private List<CallPoliceModel> list;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public List<CallPoliceModel> getList() {
            return list;
        }

        public void setList(List<CallPoliceModel> list) {
            this.list = list;
        }
    }
}

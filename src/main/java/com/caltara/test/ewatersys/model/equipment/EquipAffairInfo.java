/*
 * Holds one page of equipment affairs: a page number, a page size, a total count and the list of
 * EquipAffairList entries.
 */
package com.caltara.test.ewatersys.model.equipment;

import java.util.List;

public class EquipAffairInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * All three are ints that read 0 when unset, so a caller computing a page count as
         * totalCount divided by pageSize must guard a pageSize of 0; with 45 and 20, rounding up
         * gives 3.
         */
        private int pageNo;
        private int pageSize;
        private int totalCount;
        private List<EquipAffairList> list;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<EquipAffairList> getList() {
            return list;
        }

        public void setList(List<EquipAffairList> list) {
            this.list = list;
        }
    }
}

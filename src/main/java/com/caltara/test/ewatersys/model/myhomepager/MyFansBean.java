/*
 * Wraps a fan listing. The outer object carries a single result, and the nested result holds a
 * total count plus the list of fan entries.
 */
package com.caltara.test.ewatersys.model.myhomepager;

import java.util.List;

public class MyFansBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Holds the count and the entries; the list stays null until setList is called, and totalCount
     * reads 0.
     */
    public static class ResultBean {

        private int totalCount;
        private List<MyFansData> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<MyFansData> getList() {
            return list;
        }

        public void setList(List<MyFansData> list) {
            this.list = list;
        }
    }
}

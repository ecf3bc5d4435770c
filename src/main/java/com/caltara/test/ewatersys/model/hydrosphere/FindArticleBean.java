/*
 * Holds an int totalCount and a list of FindArticleBeanList article rows.
 */
package com.caltara.test.ewatersys.model.hydrosphere;

import java.util.List;

public class FindArticleBean {

    /**
     * totalCount is set separately and is not derived from list.size(), so the two may differ.
     */
    private int totalCount;
    private List<FindArticleBeanList> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<FindArticleBeanList> getList() {
        return list;
    }

    public void setList(List<FindArticleBeanList> list) {
        this.list = list;
    }
}

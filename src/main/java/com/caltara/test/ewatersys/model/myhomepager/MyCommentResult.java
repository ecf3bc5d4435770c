/*
 * Holds one page of comment entries together with an overall count, as plain fields with getters
 * and setters and no logic of its own.
 */
package com.caltara.test.ewatersys.model.myhomepager;

import java.util.List;

public class MyCommentResult {

    /**
     * totalCount and list are set independently, so nothing here keeps the count equal to the
     * list's size.
     */
    private int totalCount;
    private List<MyCommentData> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MyCommentData> getList() {
        return list;
    }

    public void setList(List<MyCommentData> list) {
        this.list = list;
    }
}

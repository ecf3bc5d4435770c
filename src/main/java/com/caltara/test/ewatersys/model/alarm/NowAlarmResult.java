/*
 * One page of current alarms: a page number, a total count and a list of NowAlarmResultInfo
 * entries.
 */
package com.caltara.test.ewatersys.model.alarm;

import java.util.List;

public class NowAlarmResult {

    /**
     * Both counts are ints that read 0 when unset; nothing here ties totalCount to the size of
     * list.
     */
    private int pageNo;
    private int totalCount;
    private List<NowAlarmResultInfo> list;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<NowAlarmResultInfo> getList() {
        return list;
    }

    public void setList(List<NowAlarmResultInfo> list) {
        this.list = list;
    }
}

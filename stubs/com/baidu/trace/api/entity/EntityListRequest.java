// Stand-in for the Baidu Trace SDK's EntityListRequest (no registry serves the SDK).
package com.baidu.trace.api.entity;

public class EntityListRequest {
    private long serviceId;
    private int pageSize = 100;
    private int pageIndex = 1;

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Pages count from 1.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}

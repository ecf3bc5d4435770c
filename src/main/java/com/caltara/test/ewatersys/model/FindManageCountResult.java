/*
 * Wraps a list of FindManageCountData records; the list is kept by reference and is null until
 * set.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class FindManageCountResult {
    private List<FindManageCountData> data;

    public List<FindManageCountData> getData() {
        return data;
    }

    public void setData(List<FindManageCountData> data) {
        this.data = data;
    }
}

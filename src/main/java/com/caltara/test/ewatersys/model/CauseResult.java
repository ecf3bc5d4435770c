/*
 * Wraps a single list of CauseData entries, returned by reference and null until setData runs.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class CauseResult {
    /**
     * data: []
     */

    private List<CauseData> data;

    public List<CauseData> getData() {
        return data;
    }

    public void setData(List<CauseData> data) {
        this.data = data;
    }


}

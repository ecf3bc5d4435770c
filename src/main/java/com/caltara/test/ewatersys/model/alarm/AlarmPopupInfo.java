/*
 * Holds a list of AlarmPop entries directly as result, with no paging fields.
 */
package com.caltara.test.ewatersys.model.alarm;

import java.util.List;

public class AlarmPopupInfo {

    private List<AlarmPop> result;

    public List<AlarmPop> getResult() {
        return result;
    }

    public void setResult(List<AlarmPop> result) {
        this.result = result;
    }
}

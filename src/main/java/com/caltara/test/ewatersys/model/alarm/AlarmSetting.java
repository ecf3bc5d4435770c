/*
 * Holds a list of AlarmSettingInfo entries directly as result, with no wrapper or paging.
 */
package com.caltara.test.ewatersys.model.alarm;

import java.util.List;

public class AlarmSetting {

    private List<AlarmSettingInfo> result;

    public List<AlarmSettingInfo> getResult() {
        return result;
    }

    public void setResult(List<AlarmSettingInfo> result) {
        this.result = result;
    }
}

/*
 * Holds one NowAlarmResult page of alarms under result, null until set.
 */
package com.caltara.test.ewatersys.model.alarm;

public class AlarmInfo {

    private NowAlarmResult result;

    public NowAlarmResult getResult() {
        return result;
    }

    public void setResult(NowAlarmResult result) {
        this.result = result;
    }
}

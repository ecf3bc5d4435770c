/*
 * Holds a result wrapping a list of AlloperateEnergyData rows, null until setList runs; getList
 * returns that same list, so edits by callers show up here.
 */
package com.caltara.test.ewatersys.model.energy;

import java.util.List;

public class AlloperateEnergyInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<AlloperateEnergyData> list;

        public List<AlloperateEnergyData> getList() {
            return list;
        }

        public void setList(List<AlloperateEnergyData> list) {
            this.list = list;
        }
    }
}

/*
 * Wraps a list of EnergySoure entries two levels deep, result then data; each level is a plain
 * field, so either can be null and must be checked before the list is read.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class EnergyType {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<EnergySoure> data;

        public List<EnergySoure> getData() {
            return data;
        }

        public void setData(List<EnergySoure> data) {
            this.data = data;
        }
    }
}

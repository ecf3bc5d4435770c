/*
 * Wraps a list of Equip entries under result then data; the getters return the stored references
 * directly, so a caller gets null at either level when it was never set.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class Equipment {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<Equip> data;

        public List<Equip> getData() {
            return data;
        }

        public void setData(List<Equip> data) {
            this.data = data;
        }
    }
}

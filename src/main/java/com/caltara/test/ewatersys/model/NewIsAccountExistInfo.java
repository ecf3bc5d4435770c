/*
 * Wraps one result holding a single exist flag, read through isExist.
 */
package com.caltara.test.ewatersys.model;

public class NewIsAccountExistInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Primitive boolean, so a result that never sets it reads false rather than null.
         */
        private boolean exist;

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }
    }
}

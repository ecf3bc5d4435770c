/*
 * Reports whether an order is pending. The nested result pairs that flag with an order id.
 */
package com.caltara.test.ewatersys.model.order;

public class HaveUnDoneBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A primitive flag, so it reads false when never set; oid stays null unless it is set
         * separately.
         */
        private boolean havaOrder;
        private String oid;

        public boolean isHavaOrder() {
            return havaOrder;
        }

        public void setHavaOrder(boolean havaOrder) {
            this.havaOrder = havaOrder;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }
    }
}

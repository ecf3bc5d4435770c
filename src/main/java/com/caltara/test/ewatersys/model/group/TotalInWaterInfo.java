/*
 * Holds a result with two boxed Double figures, totalIn and totalOut.
 */
package com.caltara.test.ewatersys.model.group;

public class TotalInWaterInfo {

    private TotalInWaterResult result;

    public TotalInWaterResult getResult() {
        return result;
    }

    public void setResult(TotalInWaterResult result) {
        this.result = result;
    }

    public static class TotalInWaterResult {

        /**
         * Both are null until set, so arithmetic such as totalIn - totalOut throws
         * NullPointerException when either is missing.
         */
        private Double totalIn;
        private Double totalOut;

        public Double getTotalIn() {
            return totalIn;
        }

        public void setTotalIn(Double totalIn) {
            this.totalIn = totalIn;
        }

        public Double getTotalOut() {
            return totalOut;
        }

        public void setTotalOut(Double totalOut) {
            this.totalOut = totalOut;
        }
    }
}

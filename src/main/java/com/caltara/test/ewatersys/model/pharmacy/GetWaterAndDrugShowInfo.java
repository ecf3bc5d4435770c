/*
 * Carries two integer counts, drug and water, inside a single nested result.
 */
package com.caltara.test.ewatersys.model.pharmacy;

public class GetWaterAndDrugShowInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Both counts are primitive ints, so they read 0 rather than null when the result was
         * never filled in.
         */
        private int drug;
        private int water;

        public int getDrug() {
            return drug;
        }

        public void setDrug(int drug) {
            this.drug = drug;
        }

        public int getWater() {
            return water;
        }

        public void setWater(int water) {
            this.water = water;
        }
    }
}

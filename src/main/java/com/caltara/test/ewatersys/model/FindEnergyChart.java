/*
 * Wraps a list of EnergyChart points under result then data, each point holding a single Double
 * value.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class FindEnergyChart {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<EnergyChart> data;

        public List<EnergyChart> getData() {
            return data;
        }

        public void setData(List<EnergyChart> data) {
            this.data = data;
        }

        public static class EnergyChart {

            /**
             * value is a boxed Double, so a point without it holds null and unboxing it into a
             * double throws NullPointerException.
             */
            private Double value;

            public Double getValue() {
                return value;
            }

            public void setValue(Double value) {
                this.value = value;
            }
        }
    }
}

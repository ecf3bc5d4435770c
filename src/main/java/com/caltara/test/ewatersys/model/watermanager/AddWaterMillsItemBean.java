/*
 * Models a list of parameter entries under one result. Each entry has an id, a parameter name, a
 * unit, a num value, a norm and a compare string. The nested static classes have only fields and
 * accessors.
 */
package com.caltara.test.ewatersys.model.watermanager;

import java.util.List;

public class AddWaterMillsItemBean {

    private AddWaterMillsItemResult result;

    public AddWaterMillsItemResult getResult() {
        return result;
    }

    public void setResult(AddWaterMillsItemResult result) {
        this.result = result;
    }

    public static class AddWaterMillsItemResult {

        private List<AddWaterMillsItemData> data;

        public List<AddWaterMillsItemData> getData() {
            return data;
        }

        public void setData(List<AddWaterMillsItemData> data) {
            this.data = data;
        }

        public static class AddWaterMillsItemData {

            private int id;
            private String paramname;
            private String unit;
            /**
             * num is a boxed Double and may be null, while norm below is a primitive double that
             * reads 0.0 when never set. Unboxing num therefore needs a null check first.
             */
            private Double num;
            private double norm;
            /**
             * compare is held as a plain String, and no comparison between num and norm is made in
             * this class.
             */
            private String compare;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getParamname() {
                return paramname;
            }

            public void setParamname(String paramname) {
                this.paramname = paramname;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public Double getNum() {
                return num;
            }

            public void setNum(Double num) {
                this.num = num;
            }

            public double getNorm() {
                return norm;
            }

            public void setNorm(double norm) {
                this.norm = norm;
            }

            public String getCompare() {
                return compare;
            }

            public void setCompare(String compare) {
                this.compare = compare;
            }
        }
    }
}

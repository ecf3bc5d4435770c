/*
 * Models a list of parameter entries under one result, each with an int id, a parameter name and a
 * unit. These entries have the same shape as the add-item entries, without num, norm or compare.
 */
package com.caltara.test.ewatersys.model.watermanager;

import java.util.List;

public class GetWaterMillsByMidBean {

    private GetWaterMillsByMidResult result;

    public GetWaterMillsByMidResult getResult() {
        return result;
    }

    public void setResult(GetWaterMillsByMidResult result) {
        this.result = result;
    }

    public static class GetWaterMillsByMidResult {

        private List<GetWaterMillsByMidData> data;

        public List<GetWaterMillsByMidData> getData() {
            return data;
        }

        public void setData(List<GetWaterMillsByMidData> data) {
            this.data = data;
        }

        /**
         * id reads 0 when never set; paramname and unit stay null.
         */
        public static class GetWaterMillsByMidData {

            private int id;
            private String paramname;
            private String unit;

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
        }
    }
}

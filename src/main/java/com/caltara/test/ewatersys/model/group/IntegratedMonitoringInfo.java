/*
 * Models a response envelope of code, message and a result whose data list holds named entries,
 * each pairing a flow reading with a total reading. Each reading has its own level string, Float
 * value and tid. So a flow and a total under one name can point at different tids and carry
 * different levels. Access runs envelope, result, list, entry, and each step may be null.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class IntegratedMonitoringInfo {
    private int code;
    private String message;
    private IntegratedMonitoringResult result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public IntegratedMonitoringResult getResult() {
        return result;
    }

    public void setResult(IntegratedMonitoringResult result) {
        this.result = result;
    }

    public static class IntegratedMonitoringResult {
        private List<IntegratedMonitoringData> data;

        public List<IntegratedMonitoringData> getData() {
            return data;
        }

        public void setData(List<IntegratedMonitoringData> data) {
            this.data = data;
        }

        public static class IntegratedMonitoringData {
            private String flowLevel;
            private String totalLevel;
            /**
             * Boxed Float, unlike the primitive floats in the sibling models, so a missing value
             * stays null. Unboxing it, for example by assigning getFlowValue() to a float, throws
             * NullPointerException.
             */
            private Float flowValue;
            private Float totalValue;
            private String name;
            /**
             * flowTid and totalTid are kept apart from the values and returned as stored, with no
             * check that they are present.
             */
            private String flowTid;
            private String totalTid;

            public String getFlowLevel() {
                return flowLevel;
            }

            public void setFlowLevel(String flowLevel) {
                this.flowLevel = flowLevel;
            }

            public String getTotalLevel() {
                return totalLevel;
            }

            public void setTotalLevel(String totalLevel) {
                this.totalLevel = totalLevel;
            }

            public Float getFlowValue() {
                return flowValue;
            }

            public void setFlowValue(Float flowValue) {
                this.flowValue = flowValue;
            }

            public Float getTotalValue() {
                return totalValue;
            }

            public void setTotalValue(Float totalValue) {
                this.totalValue = totalValue;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFlowTid() {
                return flowTid;
            }

            public void setFlowTid(String flowTid) {
                this.flowTid = flowTid;
            }

            public String getTotalTid() {
                return totalTid;
            }

            public void setTotalTid(String totalTid) {
                this.totalTid = totalTid;
            }
        }
    }
}

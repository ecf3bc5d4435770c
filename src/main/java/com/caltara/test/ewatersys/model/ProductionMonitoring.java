/*
 * Holds one monitoring snapshot: six single readings (waterInflow, waterYield, inTotal, outTotal,
 * inPH, outPH) and two lists of readings, all typed as WaterInflowBean whatever their name. Each
 * reading carries a cid, name, unit, unitkey, value and alarm text, plus three pairs of upper and
 * under bounds. A separate InflowParmsBean carries only the w and c bound pairs; inflowParms does
 * not use it. Nothing in the file checks a value against its bounds, so any such check happens in
 * callers working from the getters.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class ProductionMonitoring {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Each single reading reuses WaterInflowBean, so each getter may return null when that
         * reading was not set, and callers must check before reading its fields.
         */
        private WaterInflowBean waterInflow;
        private WaterInflowBean waterYield;
        private WaterInflowBean inTotal;
        private WaterInflowBean outTotal;
        private WaterInflowBean inPH;
        private WaterInflowBean outPH;
        /**
         * Lists of readings, null until set; the getters return the stored lists themselves, so
         * edits by a caller change this snapshot.
         */
        private List<WaterInflowBean> inflowParms;
        private List<WaterInflowBean> effluentParms;

        public WaterInflowBean getWaterInflow() {
            return waterInflow;
        }

        public void setWaterInflow(WaterInflowBean waterInflow) {
            this.waterInflow = waterInflow;
        }

        public WaterInflowBean getWaterYield() {
            return waterYield;
        }

        public void setWaterYield(WaterInflowBean waterYield) {
            this.waterYield = waterYield;
        }

        public WaterInflowBean getInTotal() {
            return inTotal;
        }

        public void setInTotal(WaterInflowBean inTotal) {
            this.inTotal = inTotal;
        }

        public WaterInflowBean getOutTotal() {
            return outTotal;
        }

        public void setOutTotal(WaterInflowBean outTotal) {
            this.outTotal = outTotal;
        }

        public WaterInflowBean getInPH() {
            return inPH;
        }

        public void setInPH(WaterInflowBean inPH) {
            this.inPH = inPH;
        }

        public WaterInflowBean getOutPH() {
            return outPH;
        }

        public void setOutPH(WaterInflowBean outPH) {
            this.outPH = outPH;
        }

        public List<WaterInflowBean> getInflowParms() {
            return inflowParms;
        }

        public void setInflowParms(List<WaterInflowBean> inflowParms) {
            this.inflowParms = inflowParms;
        }

        public List<WaterInflowBean> getEffluentParms() {
            return effluentParms;
        }

        public void setEffluentParms(List<WaterInflowBean> effluentParms) {
            this.effluentParms = effluentParms;
        }

        public static class WaterInflowBean {

            private String cid;
            private String name;
            private String unit;
            private String unitkey;
            /**
             * value and alarm are Strings, so comparing value with the Double bounds first needs
             * parsing, which throws NumberFormatException on non-numeric text.
             */
            private String value;
            private String alarm;
            /**
             * All six bounds are Double, not double, so a missing bound reads null and must be
             * checked before unboxing, or a NullPointerException follows. Each pair is named upper
             * and under, such as rupper and runder; the code does not require the upper value to
             * be above the under value.
             */
            private Double rupper;
            private Double runder;
            private Double wupper;
            private Double wunder;
            private Double cupper;
            private Double cunder;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getUnitkey() {
                return unitkey;
            }

            public void setUnitkey(String unitkey) {
                this.unitkey = unitkey;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getAlarm() {
                return alarm;
            }

            public void setAlarm(String alarm) {
                this.alarm = alarm;
            }

            public Double getRupper() {
                return rupper;
            }

            public void setRupper(Double rupper) {
                this.rupper = rupper;
            }

            public Double getRunder() {
                return runder;
            }

            public void setRunder(Double runder) {
                this.runder = runder;
            }

            public Double getWupper() {
                return wupper;
            }

            public void setWupper(Double wupper) {
                this.wupper = wupper;
            }

            public Double getWunder() {
                return wunder;
            }

            public void setWunder(Double wunder) {
                this.wunder = wunder;
            }

            public Double getCupper() {
                return cupper;
            }

            public void setCupper(Double cupper) {
                this.cupper = cupper;
            }

            public Double getCunder() {
                return cunder;
            }

            public void setCunder(Double cunder) {
                this.cunder = cunder;
            }
        }

        /**
         * The same w and c bound pairs as WaterInflowBean, without cid, name, value or the r pair;
         * inflowParms and effluentParms hold WaterInflowBean, not this class.
         */
        public static class InflowParmsBean {

            /**
             * Nullable Doubles like their WaterInflowBean counterparts, so unset bounds read null.
             */
            private Double wupper;
            private Double wunder;
            private Double cupper;
            private Double cunder;

            public Double getWupper() {
                return wupper;
            }

            public void setWupper(Double wupper) {
                this.wupper = wupper;
            }

            public Double getWunder() {
                return wunder;
            }

            public void setWunder(Double wunder) {
                this.wunder = wunder;
            }

            public Double getCupper() {
                return cupper;
            }

            public void setCupper(Double cupper) {
                this.cupper = cupper;
            }

            public Double getCunder() {
                return cunder;
            }

            public void setCunder(Double cunder) {
                this.cunder = cunder;
            }
        }
    }
}

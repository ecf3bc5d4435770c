/*
 * Holds a report response as plain data: an int code, a message string and a nested ResultBean
 * whose values are all kept as strings. Nothing here computes or checks anything; each setter
 * stores its argument and the matching getter returns it. Callers read getResult() and then the
 * getters on the bean, parsing any numbers themselves. A new instance has code 0 and a null
 * message and result until the setters run.
 */
package com.caltara.test.ewatersys.model;

public class FindReport {

    /**
     * Defaults to 0 before setCode runs, so a report that was never given a code reads the same as
     * one whose code is 0.
     */
    private int code;
    private String message;
    /**
     * Null until setResult is called; getResult passes that null straight through, so callers must
     * check it before reading any bean field.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested class, so a ResultBean can be created and filled on its own and then handed to
     * setResult; it keeps no link back to the enclosing report.
     */
    public static class ResultBean {

        /**
         * Every field is a String: an empty, blank or non-numeric value is stored exactly as
         * given, and an unset field stays null, so any arithmetic is up to the caller after
         * parsing.
         */
        private String in_COD;
        private String out_COD;
        private String in_NH3_N;
        private String out_NH3_N;
        private String in_WO;
        private String out_WO;
        private String in_TP;
        private String out_TP;
        /**
         * Unlike the in_/out_ pairs around them, these two fields use camelCase names; each
         * accessor follows its own field's spelling, so it is getWaterInflow but getIn_TP.
         */
        private String waterInflow;
        private String waterYield;
        /**
         * Each avg_ value and its day_ partner are separate strings; nothing in this class derives
         * one from the other or keeps them consistent.
         */
        private String avg_COD;
        private String day_COD;
        private String avg_nh3_n;
        private String day_nh3_n;
        private String avg_tp;
        private String day_tp;
        private String avg_ss;
        private String day_ss;
        private String millname;
        private String in_sludge;
        private String out_sludge;
        private String avg_sludge;
        private String day_sludge;
        private String avg_evapora;
        private String day_evapora;
        private String avg_quant;
        private String day_quant;
        /**
         * The in_/out_ fields come in pairs with no link between them; setting in_BOD5 leaves
         * out_BOD5 untouched.
         */
        private String in_BOD5;
        private String out_BOD5;
        private String in_SS;
        private String out_SS;
        private String avg_bod5;

        /**
         * Accessor names copy the field names, underscores and case included, so getIn_COD returns
         * in_COD as stored, or null if setIn_COD was never called.
         */
        public String getIn_COD() {
            return in_COD;
        }

        public void setIn_COD(String in_COD) {
            this.in_COD = in_COD;
        }

        public String getOut_COD() {
            return out_COD;
        }

        public void setOut_COD(String out_COD) {
            this.out_COD = out_COD;
        }

        public String getIn_NH3_N() {
            return in_NH3_N;
        }

        public void setIn_NH3_N(String in_NH3_N) {
            this.in_NH3_N = in_NH3_N;
        }

        public String getOut_NH3_N() {
            return out_NH3_N;
        }

        public void setOut_NH3_N(String out_NH3_N) {
            this.out_NH3_N = out_NH3_N;
        }

        public String getIn_WO() {
            return in_WO;
        }

        public void setIn_WO(String in_WO) {
            this.in_WO = in_WO;
        }

        public String getOut_WO() {
            return out_WO;
        }

        public void setOut_WO(String out_WO) {
            this.out_WO = out_WO;
        }

        public String getIn_TP() {
            return in_TP;
        }

        public void setIn_TP(String in_TP) {
            this.in_TP = in_TP;
        }

        public String getOut_TP() {
            return out_TP;
        }

        public void setOut_TP(String out_TP) {
            this.out_TP = out_TP;
        }

        public String getWaterInflow() {
            return waterInflow;
        }

        public void setWaterInflow(String waterInflow) {
            this.waterInflow = waterInflow;
        }

        public String getWaterYield() {
            return waterYield;
        }

        public void setWaterYield(String waterYield) {
            this.waterYield = waterYield;
        }

        public String getAvg_COD() {
            return avg_COD;
        }

        public void setAvg_COD(String avg_COD) {
            this.avg_COD = avg_COD;
        }

        public String getDay_COD() {
            return day_COD;
        }

        public void setDay_COD(String day_COD) {
            this.day_COD = day_COD;
        }

        /**
         * Note the lower-case suffix: getAvg_nh3_n reads avg_nh3_n, a different field from
         * in_NH3_N, so the two spellings must not be mixed up when adding or calling accessors.
         */
        public String getAvg_nh3_n() {
            return avg_nh3_n;
        }

        public void setAvg_nh3_n(String avg_nh3_n) {
            this.avg_nh3_n = avg_nh3_n;
        }

        public String getDay_nh3_n() {
            return day_nh3_n;
        }

        public void setDay_nh3_n(String day_nh3_n) {
            this.day_nh3_n = day_nh3_n;
        }

        public String getAvg_tp() {
            return avg_tp;
        }

        public void setAvg_tp(String avg_tp) {
            this.avg_tp = avg_tp;
        }

        public String getDay_tp() {
            return day_tp;
        }

        public void setDay_tp(String day_tp) {
            this.day_tp = day_tp;
        }

        public String getAvg_ss() {
            return avg_ss;
        }

        public void setAvg_ss(String avg_ss) {
            this.avg_ss = avg_ss;
        }

        public String getDay_ss() {
            return day_ss;
        }

        public void setDay_ss(String day_ss) {
            this.day_ss = day_ss;
        }

        /**
         * Returns millname exactly as set; no trimming or formatting is applied.
         */
        public String getMillname() {
            return millname;
        }

        public void setMillname(String millname) {
            this.millname = millname;
        }

        public String getIn_sludge() {
            return in_sludge;
        }

        public void setIn_sludge(String in_sludge) {
            this.in_sludge = in_sludge;
        }

        public String getOut_sludge() {
            return out_sludge;
        }

        public void setOut_sludge(String out_sludge) {
            this.out_sludge = out_sludge;
        }

        public String getAvg_sludge() {
            return avg_sludge;
        }

        public void setAvg_sludge(String avg_sludge) {
            this.avg_sludge = avg_sludge;
        }

        public String getDay_sludge() {
            return day_sludge;
        }

        public void setDay_sludge(String day_sludge) {
            this.day_sludge = day_sludge;
        }

        public String getAvg_evapora() {
            return avg_evapora;
        }

        public void setAvg_evapora(String avg_evapora) {
            this.avg_evapora = avg_evapora;
        }

        public String getDay_evapora() {
            return day_evapora;
        }

        public void setDay_evapora(String day_evapora) {
            this.day_evapora = day_evapora;
        }

        public String getAvg_quant() {
            return avg_quant;
        }

        public void setAvg_quant(String avg_quant) {
            this.avg_quant = avg_quant;
        }

        public String getDay_quant() {
            return day_quant;
        }

        public void setDay_quant(String day_quant) {
            this.day_quant = day_quant;
        }

        public String getIn_BOD5() {
            return in_BOD5;
        }

        public void setIn_BOD5(String in_BOD5) {
            this.in_BOD5 = in_BOD5;
        }

        public String getOut_BOD5() {
            return out_BOD5;
        }

        public void setOut_BOD5(String out_BOD5) {
            this.out_BOD5 = out_BOD5;
        }

        public String getIn_SS() {
            return in_SS;
        }

        public void setIn_SS(String in_SS) {
            this.in_SS = in_SS;
        }

        public String getOut_SS() {
            return out_SS;
        }

        public void setOut_SS(String out_SS) {
            this.out_SS = out_SS;
        }

        /**
         * Each new field added to the bean needs a matching getter and setter written by hand in
         * this same naming pattern.
         */
        public String getAvg_bod5() {
            return avg_bod5;
        }

        /**
         * Stores the reference as given; passing null clears the value.
         */
        public void setAvg_bod5(String avg_bod5) {
            this.avg_bod5 = avg_bod5;
        }
    }
}

/*
 * Carries two integer counts, use and saveOrCheck, inside a single nested result. Both are
 * primitive ints and read 0 when never set.
 */
package com.caltara.test.ewatersys.model.pharmacy;

public class NoAuditCountInfo {

    private NoAuditCountInfoResult result;

    public NoAuditCountInfoResult getResult() {
        return result;
    }

    public void setResult(NoAuditCountInfoResult result) {
        this.result = result;
    }

    public static class NoAuditCountInfoResult {

        private int use;
        private int saveOrCheck;

        public int getUse() {
            return use;
        }

        public void setUse(int use) {
            this.use = use;
        }

        public int getSaveOrCheck() {
            return saveOrCheck;
        }

        public void setSaveOrCheck(int saveOrCheck) {
            this.saveOrCheck = saveOrCheck;
        }
    }
}

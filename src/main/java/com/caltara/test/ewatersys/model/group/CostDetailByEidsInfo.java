/*
 * Models a response whose result carries a list of per-eid cost breakdowns, each pairing an eid
 * and nickname with six float cost figures. The types nest three levels deep: the outer object
 * holds the result, the result holds the list, and each list entry is a CostDetailByEidsData. Any
 * level may be null when absent, so readers walk it with a check at each step.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class CostDetailByEidsInfo {
    private CostDetailByEidsResult result;

    public CostDetailByEidsResult getResult() {
        return result;
    }

    public void setResult(CostDetailByEidsResult result) {
        this.result = result;
    }

    public static class CostDetailByEidsResult {
        private List<CostDetailByEidsData> data;

        public List<CostDetailByEidsData> getData() {
            return data;
        }

        public void setData(List<CostDetailByEidsData> data) {
            this.data = data;
        }

        /**
         * All cost fields are primitive floats, so a cost never set reads as 0.0 rather than null
         * and cannot be told apart from a real zero.
         */
        public static class CostDetailByEidsData {
            private String eid;
            /**
             * The getters return stored values unchanged and compute no totals; summing the six
             * categories, e.g. 1.5 + 2.0 + 0 + 0 + 0 + 3.0 = 6.5, is left to callers.
             */
            private float otherCost;
            private float drugCost;
            private float staffCost;
            private float repairCost;
            private float auldCost;
            private float energyCost;
            /**
             * Unlike the cost fields, nickname and eid are Strings with no default, so their
             * getters may return null.
             */
            private String nickname;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public float getOtherCost() {
                return otherCost;
            }

            public void setOtherCost(float otherCost) {
                this.otherCost = otherCost;
            }

            public float getDrugCost() {
                return drugCost;
            }

            public void setDrugCost(float drugCost) {
                this.drugCost = drugCost;
            }

            public float getStaffCost() {
                return staffCost;
            }

            public void setStaffCost(float staffCost) {
                this.staffCost = staffCost;
            }

            public float getRepairCost() {
                return repairCost;
            }

            public void setRepairCost(float repairCost) {
                this.repairCost = repairCost;
            }

            public float getAuldCost() {
                return auldCost;
            }

            public void setAuldCost(float auldCost) {
                this.auldCost = auldCost;
            }

            public float getEnergyCost() {
                return energyCost;
            }

            public void setEnergyCost(float energyCost) {
                this.energyCost = energyCost;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

    }
}

/*
 * Holds a result with a timeList of labels and a dataList of entries, where each
 * EquipEnergyByEqidsData holds one list of Float energy values.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class EquipEnergyByEqidsInfo {

    private EquipEnergyByEqidsResult result;

    public EquipEnergyByEqidsResult getResult() {
        return result;
    }

    public void setResult(EquipEnergyByEqidsResult result) {
        this.result = result;
    }

    public static class EquipEnergyByEqidsResult {

        /**
         * No check ties the size of dataList or of each energyList to timeList; a caller indexing
         * one by the other must check lengths itself.
         */
        private List<EquipEnergyByEqidsData> dataList;
        private List<String> timeList;

        public List<EquipEnergyByEqidsData> getDataList() {
            return dataList;
        }

        public void setDataList(List<EquipEnergyByEqidsData> dataList) {
            this.dataList = dataList;
        }

        public List<String> getTimeList() {
            return timeList;
        }

        public void setTimeList(List<String> timeList) {
            this.timeList = timeList;
        }

        public static class EquipEnergyByEqidsData {

            /**
             * Boxed Float, so an entry can be null, and unboxing it throws NullPointerException.
             */
            private List<Float> energyList;

            public List<Float> getEnergyList() {
                return energyList;
            }

            public void setEnergyList(List<Float> energyList) {
                this.energyList = energyList;
            }
        }
    }
}

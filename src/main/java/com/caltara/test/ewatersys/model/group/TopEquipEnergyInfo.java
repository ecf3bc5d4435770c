/*
 * Wraps a list of equipment entries under a single result object, each entry pairing an equipname
 * with a double energyTotal.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class TopEquipEnergyInfo {


    private TopEquipEnergyInfoResult result;

    public TopEquipEnergyInfoResult getResult() {
        return result;
    }

    public void setResult(TopEquipEnergyInfoResult result) {
        this.result = result;
    }

    public static class TopEquipEnergyInfoResult{

        private List<TopEquipEnergyData> data;

        public List<TopEquipEnergyData> getData() {
            return data;
        }

        public void setData(List<TopEquipEnergyData> data) {
            this.data = data;
        }

        public static class TopEquipEnergyData{
            private String equipname;
            /**
             * A primitive double, so a missing total reads as 0.0 rather than null. Nothing here
             * sums or sorts entries, so any total or ordering comes from whoever fills the list.
             */
            private double energyTotal;

            public String getEquipname() {
                return equipname;
            }

            public void setEquipname(String equipname) {
                this.equipname = equipname;
            }

            public double getEnergyTotal() {
                return energyTotal;
            }

            public void setEnergyTotal(double energyTotal) {
                this.energyTotal = energyTotal;
            }
        }
    }
}

/*
 * Holds a result whose data list contains id and name pairs, each an EnergyEquipTypeData with both
 * values kept as Strings.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class EnergyEquipTypeInfo {

    private EnergyEquipTypeResult result;

    public EnergyEquipTypeResult getResult() {
        return result;
    }

    public void setResult(EnergyEquipTypeResult result) {
        this.result = result;
    }

    public static class EnergyEquipTypeResult {

        /**
         * getData returns the stored list itself rather than a copy.
         */
        private List<EnergyEquipTypeData> data;

        public List<EnergyEquipTypeData> getData() {
            return data;
        }

        public void setData(List<EnergyEquipTypeData> data) {
            this.data = data;
        }

        /**
         * Static nested, so it can be created without an outer instance; id and name are null
         * until their setters run.
         */
        public static class EnergyEquipTypeData {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}

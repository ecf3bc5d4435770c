/*
 * Models a response whose result holds a list of per-eid energy entries, each with an eid, a
 * nickname, a float energyTotal and a nested list of named float totals. Data is read by walking
 * outer object, result, data list, then each entry's energyList, and any of these may be null.
 * energyTotal is stored beside the named totals, not computed from them, so the two can differ.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class EquipEnergyTopByEids {

    private EquipEnergyTopByEidsResult result;

    public EquipEnergyTopByEidsResult getResult() {
        return result;
    }

    public void setResult(EquipEnergyTopByEidsResult result) {
        this.result = result;
    }

    public static class EquipEnergyTopByEidsResult {
        private List<EquipEnergyTopByEidsData> data;

        public List<EquipEnergyTopByEidsData> getData() {
            return data;
        }

        public void setData(List<EquipEnergyTopByEidsData> data) {
            this.data = data;
        }

        public static class EquipEnergyTopByEidsData {
            private String eid;
            private float energyTotal;
            private String nickname;
            /**
             * Each element pairs a name with its own total, kept in the order the list was given,
             * as nothing here sorts it.
             */
            private List<EquipEnergyTopByEidsList> energyList;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public float getEnergyTotal() {
                return energyTotal;
            }

            public void setEnergyTotal(float energyTotal) {
                this.energyTotal = energyTotal;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public List<EquipEnergyTopByEidsList> getEnergyList() {
                return energyList;
            }

            public void setEnergyList(List<EquipEnergyTopByEidsList> energyList) {
                this.energyList = energyList;
            }

            public static class EquipEnergyTopByEidsList {
                private String name;
                /**
                 * Primitive float, so an element with no total reads as 0.0.
                 */
                private float total;

                public float getTotal() {
                    return total;
                }

                public void setTotal(float total) {
                    this.total = total;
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
}

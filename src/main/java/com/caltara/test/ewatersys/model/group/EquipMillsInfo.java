/*
 * Holds a result whose data list carries id and name pairs as EquipMillsInfoData entries.
 */
package com.caltara.test.ewatersys.model.group;

import java.io.Serializable;
import java.util.List;

public class EquipMillsInfo {

    private EquipMillsInfoResult result;

    public EquipMillsInfoResult getResult() {
        return result;
    }

    public void setResult(EquipMillsInfoResult result) {
        this.result = result;
    }

    public static class EquipMillsInfoResult {

        /**
         * The getter hands back the stored list, not a copy.
         */
        private List<EquipMillsInfoData> data;

        public List<EquipMillsInfoData> getData() {
            return data;
        }

        public void setData(List<EquipMillsInfoData> data) {
            this.data = data;
        }

        /**
         * Only this innermost class implements Serializable, so single entries can be written by
         * Java serialization while EquipMillsInfo and EquipMillsInfoResult cannot; both its fields
         * are Strings, which are serializable.
         */
        public static class EquipMillsInfoData implements Serializable {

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

/*
 * Wraps a list of Energy entries under result then data. Each Energy has an id, a name, a unit
 * string and its own list of EnergySoure items, so the nesting runs from result down through
 * Energy to each EnergySoure and its Mills. All members are plain fields with accessors and no
 * logic.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class FindEnergy {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<Energy> data;

        public List<Energy> getData() {
            return data;
        }

        public void setData(List<Energy> data) {
            this.data = data;
        }

        public static class Energy {

            private String id;
            private String name;
            private String unit;
            /**
             * enersouList is returned as the stored reference, so changes a caller makes to that
             * list are seen by every later reader of this Energy.
             */
            private List<EnergySoure> enersouList;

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

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public List<EnergySoure> getEnersouList() {
                return enersouList;
            }

            public void setEnersouList(List<EnergySoure> enersouList) {
                this.enersouList = enersouList;
            }
        }
    }
}

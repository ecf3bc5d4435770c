/*
 * Holds a three-level tree: the result has a data list, each DrugUseByEidsData entry carries a
 * nickname, an integer type and its own dataList, and each DrugUseByEidsList row pairs a name with
 * a float total. Each level reaches the next only through its list getter, so a caller walks
 * result, then data, then dataList.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class DrugUseByEidsInfo {

    private DrugUseByEidsResult result;

    public DrugUseByEidsResult getResult() {
        return result;
    }

    public void setResult(DrugUseByEidsResult result) {
        this.result = result;
    }

    public static class DrugUseByEidsResult {

        private List<DrugUseByEidsData> data;

        public List<DrugUseByEidsData> getData() {
            return data;
        }

        public void setData(List<DrugUseByEidsData> data) {
            this.data = data;
        }

        public static class DrugUseByEidsData {

            private String nickname;
            private int type;
            /**
             * Returned as the same list object, so edits through the getter change this entry;
             * null until set.
             */
            private List<DrugUseByEidsList> dataList;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public List<DrugUseByEidsList> getDataList() {
                return dataList;
            }

            public void setDataList(List<DrugUseByEidsList> dataList) {
                this.dataList = dataList;
            }

            public static class DrugUseByEidsList {

                private String name;
                /**
                 * Primitive float, so an unset total reads 0.0f; float keeps about seven
                 * significant digits, so larger sums lose precision.
                 */
                private float total;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public float getTotal() {
                    return total;
                }

                public void setTotal(float total) {
                    this.total = total;
                }
            }
        }
    }
}

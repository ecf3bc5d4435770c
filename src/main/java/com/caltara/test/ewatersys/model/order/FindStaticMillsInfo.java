/*
 * Models a three-level tree. The outer object holds one result, the result holds a list of named
 * groups, and each group holds a list of equipment entries with an id and a name. Every level is a
 * nested static class with only fields and accessors.
 */
package com.caltara.test.ewatersys.model.order;

import java.util.List;

public class FindStaticMillsInfo {

    private FindStaticMillsResult result;

    public FindStaticMillsResult getResult() {
        return result;
    }

    public void setResult(FindStaticMillsResult result) {
        this.result = result;
    }

    /**
     * Middle level; its data list is null until setData is called.
     */
    public static class FindStaticMillsResult {

        private List<FindStaticMillsData> data;

        public List<FindStaticMillsData> getData() {
            return data;
        }

        public void setData(List<FindStaticMillsData> data) {
            this.data = data;
        }
    }

    /**
     * A named group whose equipList carries the equipment entries under it.
     */
    public static class FindStaticMillsData {

        private String name;
        private List<FindStaticMillsEquipList> equipList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<FindStaticMillsEquipList> getEquipList() {
            return equipList;
        }

        public void setEquipList(List<FindStaticMillsEquipList> equipList) {
            this.equipList = equipList;
        }
    }

    /**
     * Leaf entry; the id is held as a String, not as a number.
     */
    public static class FindStaticMillsEquipList {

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

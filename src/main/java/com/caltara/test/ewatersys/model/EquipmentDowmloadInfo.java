/*
 * Wraps a list of EquipmentDownloadData entries under result then data. Each entry has a name, an
 * exist flag, a checkNum count and its own list of Parameter items. All members are plain fields
 * with accessors and no logic, so nothing ties checkNum to the size of equipList and the list is
 * returned as the stored reference.
 */
package com.caltara.test.ewatersys.model;

import com.caltara.test.ewatersys.model.alarm.Parameter;

import java.util.List;

public class EquipmentDowmloadInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<EquipmentDownloadData> data;

        public List<EquipmentDownloadData> getData() {
            return data;
        }

        public void setData(List<EquipmentDownloadData> data) {
            this.data = data;
        }
    }

    public static class EquipmentDownloadData {

        private String name;
        /**
         * Primitive flag, so an unset value reads as false; its accessor is named getExist rather
         * than isExist.
         */
        private boolean exist;
        private int checkNum;
        private List<Parameter> equipList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean getExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public int getCheckNum() {
            return checkNum;
        }

        public void setCheckNum(int checkNum) {
            this.checkNum = checkNum;
        }

        public List<Parameter> getEquipList() {
            return equipList;
        }

        public void setEquipList(List<Parameter> equipList) {
            this.equipList = equipList;
        }
    }
}

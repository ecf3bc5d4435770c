/*
 * Holds an integer type plus a result made of a timeList of labels and a dataList of lists of
 * money rows, each row carrying money, total and waterprice as Strings. The nested static classes
 * link only through their fields: the outer object holds result, result holds the lists, and each
 * inner list holds DrugMoneyByEidsList rows.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class DrugMoneyByEidsInfo {

    /**
     * type is a primitive int, so it reads 0 when never set.
     */
    private int type;
    private DrugMoneyByEidsResult result;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DrugMoneyByEidsResult getResult() {
        return result;
    }

    public void setResult(DrugMoneyByEidsResult result) {
        this.result = result;
    }

    public static class DrugMoneyByEidsResult {

        private List<List<DrugMoneyByEidsList>> dataList;
        private List<String> timeList;

        public List<List<DrugMoneyByEidsList>> getDataList() {
            return dataList;
        }

        public void setDataList(List<List<DrugMoneyByEidsList>> dataList) {
            this.dataList = dataList;
        }

        public List<String> getTimeList() {
            return timeList;
        }

        public void setTimeList(List<String> timeList) {
            this.timeList = timeList;
        }

        public static class DrugMoneyByEidsList {

            /**
             * All three values are Strings; turning them into numbers with Double.parseDouble
             * throws NumberFormatException on non-numeric text and NullPointerException on null.
             */
            private String money;
            private String total;
            private String waterprice;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getWaterprice() {
                return waterprice;
            }

            public void setWaterprice(String waterprice) {
                this.waterprice = waterprice;
            }
        }
    }
}

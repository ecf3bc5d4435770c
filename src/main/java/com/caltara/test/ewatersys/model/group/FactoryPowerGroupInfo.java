/*
 * Holds a result whose data list has one row per nickname, each row carrying two double values,
 * power and ypower, with plain accessors.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class FactoryPowerGroupInfo {

    private FactoryPowerGroupResult result;

    public FactoryPowerGroupResult getResult() {
        return result;
    }

    public void setResult(FactoryPowerGroupResult result) {
        this.result = result;
    }

    public static class FactoryPowerGroupResult {

        /**
         * The list reference is stored and returned as is; it stays null until setData is called,
         * so callers iterating it must check for null.
         */
        private List<FactoryPowerGroupDataList> data;

        public List<FactoryPowerGroupDataList> getData() {
            return data;
        }

        public void setData(List<FactoryPowerGroupDataList> data) {
            this.data = data;
        }

        public static class FactoryPowerGroupDataList {

            private String nickname;
            /**
             * Primitive doubles default to 0.0, so a row whose values were never set can't be told
             * apart from one holding real zeros.
             */
            private double power;
            private double ypower;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public double getPower() {
                return power;
            }

            public void setPower(double power) {
                this.power = power;
            }

            public double getYpower() {
                return ypower;
            }

            public void setYpower(double ypower) {
                this.ypower = ypower;
            }
        }
    }
}

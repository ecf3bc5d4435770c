/*
 * Data holder shaped for a nested response: a result object that wraps a list of user entries.
 * Each entry carries the same profile fields as OtherUserInfo.ResultBean plus an id. It only has
 * plain getters and setters and does no parsing or checking of its own.
 */
package com.caltara.test.ewatersys.im.model;

import java.util.List;

public class SearchRecommendFriends {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * This is null, not an empty list, when it was never set, so callers that iterate it must
         * check for null first.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One listed user. Its fields mirror OtherUserInfo.ResultBean apart from the extra id, so
         * a change to one shape is often needed in both.
         */
        public static class DataBean {

            /**
             * The entry's id. This is the one field that OtherUserInfo.ResultBean does not have.
             */
            private String id;
            private String nickname;
            private String headImage;
            private String mobile;
            private String company;
            private String posit;
            /**
             * Boxed like the other distance field, so a missing value stays null rather than
             * becoming 0.0.
             */
            private Double distance;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getPosit() {
                return posit;
            }

            public void setPosit(String posit) {
                this.posit = posit;
            }

            public Double getDistance() {
                return distance;
            }

            public void setDistance(Double distance) {
                this.distance = distance;
            }
        }
    }
}

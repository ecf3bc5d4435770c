/*
 * Holds a result wrapping a list of users, each with an id and a username.
 */
package com.caltara.test.ewatersys.model.addneworder;

import java.util.List;

public class GetUserByOrderInfo {

    private GetUserByOrderResult result;

    public GetUserByOrderResult getResult() {
        return result;
    }

    public void setResult(GetUserByOrderResult result) {
        this.result = result;
    }

    public static class GetUserByOrderResult {

        /**
         * Null until setData runs; getData returns the stored list itself, not a copy.
         */
        private List<GetUserByOrderData> data;

        public List<GetUserByOrderData> getData() {
            return data;
        }

        public void setData(List<GetUserByOrderData> data) {
            this.data = data;
        }
    }

    /**
     * A sibling of GetUserByOrderResult, not nested in it, so other code names it
     * GetUserByOrderInfo.GetUserByOrderData.
     */
    public static class GetUserByOrderData {

        private String id;
        private String username;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}

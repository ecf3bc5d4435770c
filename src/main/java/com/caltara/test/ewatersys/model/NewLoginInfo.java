/*
 * Carries a numeric code, a message text and a nested result whose only field is a token string.
 */
package com.caltara.test.ewatersys.model;

public class NewLoginInfo {

    /**
     * An int, so it reads 0 until setCode runs.
     */
    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null until setToken runs; reaching it through getResult().getToken() also needs result
         * itself to be non-null.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}

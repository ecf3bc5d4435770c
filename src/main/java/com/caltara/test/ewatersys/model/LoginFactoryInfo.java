/*
 * Models a reply with an int code, a message and a result that wraps a list of id and name pairs.
 * All three levels implement Serializable, so the whole reply can be written to a Java object
 * stream as one graph, provided the list implementation placed in data is itself serializable.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;
import java.util.List;

public class LoginFactoryInfo implements Serializable {

    /**
     * code is a primitive int, so it reads 0 when absent.
     */
    private int code;
    private String message;
    private LoginFactoryInfoData result;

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

    public LoginFactoryInfoData getResult() {
        return result;
    }

    public void setResult(LoginFactoryInfoData result) {
        this.result = result;
    }

    public static class LoginFactoryInfoData implements Serializable {

        private List<LoginFactoryInfoResult> data;

        public List<LoginFactoryInfoResult> getData() {
            return data;
        }

        public void setData(List<LoginFactoryInfoResult> data) {
            this.data = data;
        }
    }

    public static class LoginFactoryInfoResult implements Serializable {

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

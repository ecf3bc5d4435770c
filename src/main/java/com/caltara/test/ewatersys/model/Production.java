/*
 * Holds a result whose data list holds Equiptype entries, each with an id, a name and a list of
 * strings called twolist.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;
import java.util.List;

public class Production {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<Equiptype> data;

        public List<Equiptype> getData() {
            return data;
        }

        public void setData(List<Equiptype> data) {
            this.data = data;
        }

        /**
         * Only this nested class implements Serializable, not Production or ResultBean;
         * serializing an Equiptype also writes its twolist, so that list must itself be a
         * serializable List such as ArrayList.
         */
        public static class Equiptype implements Serializable {

            private String id;
            private String name;
            private List<String> twolist;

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

            public List<String> getTwolist() {
                return twolist;
            }

            public void setTwolist(List<String> twolist) {
                this.twolist = twolist;
            }
        }
    }
}

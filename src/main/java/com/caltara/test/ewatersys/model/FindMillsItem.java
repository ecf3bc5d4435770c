/*
 * Declares nested ResultBean and DataBean types with no fields or methods, so they carry no data.
 */
package com.caltara.test.ewatersys.model;

public class FindMillsItem {

    public static class ResultBean {

        public static class DataBean {
        }
    }
}

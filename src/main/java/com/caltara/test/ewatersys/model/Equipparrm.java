/*
 * Declares nested ResultBean and EquipParrmModel types with no fields or methods, so they carry no
 * data.
 */
package com.caltara.test.ewatersys.model;

public class Equipparrm {

    public static class ResultBean {

        public static class EquipParrmModel {
        }
    }
}

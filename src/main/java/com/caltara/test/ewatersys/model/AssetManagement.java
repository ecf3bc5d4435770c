/*
 * Declares empty nested classes that hold no fields or methods.
 */
package com.caltara.test.ewatersys.model;

public class AssetManagement {

    public static class ResultBean {

        public static class EquipopStop {
        }
    }
}

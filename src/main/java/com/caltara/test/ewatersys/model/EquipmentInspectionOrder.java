package com.caltara.test.ewatersys.model;

/** findOrderById's reply for an inspection order, as the old InspectionOrdersActivity reads it: the Pollline. */
public class EquipmentInspectionOrder {
    private Pollline result;

    public Pollline getResult() {
        return result;
    }
}

/*
 * Holds one process-wide location as static latitude, longitude and timestamp fields, each zero
 * until assigned.
 */
package com.caltara.test.ewatersys.map.model;

public class CurrentLocation {
    public static double latitude = 0.0d;
    public static double longitude = 0.0d;
    public static long locTime = 0;
}

/*
 * Holds one public string constant for other classes to share by reference.
 */
package com.caltara.test.ewatersys.broadcast;

public class BroadcastUtils {

    public static final String SEND_PRODUCTION_MONITORING = "com.caltara.test.ewatersys.production.monitoring";
}

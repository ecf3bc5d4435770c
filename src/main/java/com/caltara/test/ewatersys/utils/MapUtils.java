/*
 * Declares an empty class with no fields or methods.
 */
package com.caltara.test.ewatersys.utils;

public class MapUtils {
}

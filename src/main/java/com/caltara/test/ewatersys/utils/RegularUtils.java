/*
 * Checks phone text against a whole-string regular expression; null returns false.
 */
package com.caltara.test.ewatersys.utils;

public class RegularUtils {

    /**
     * 手机号: 11 digits starting with 1.
     */
    public static boolean phoneRegular(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}

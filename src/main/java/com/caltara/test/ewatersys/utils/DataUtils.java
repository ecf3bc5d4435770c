package com.caltara.test.ewatersys.utils;

import java.math.BigDecimal;

public class DataUtils {

    /**
     * Writes a number without exponent notation, e.g. "1.2345678E7" gives "12345678".
     */
    public static String formatBigNum(String num) {
        return new BigDecimal(num).toPlainString();
    }
}

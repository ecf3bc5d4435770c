/*
 * Formats numbers to exactly two decimal places with DecimalFormat and US symbols, so the
 * separator is a dot on every device locale. The String overloads parse first with Double.valueOf,
 * and Double2Point re-parses the formatted text to return a rounded Double.
 */
package com.caltara.test.ewatersys.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数据格式化
 */

public class DataFormalUtils {
    /**
     * 数值转换小数点两位
     *
     * @param s 数值字符串
     * @return 保留两位小数的字符串
     */
    public static String double2Point(String s) {
        double number = Double.valueOf(s);//传递进来数
        return double2Point(number);
    }

    public static String double2Point(double number) {
        // Uses DecimalFormat's default HALF_EVEN rounding: 7 gives "7.00" and 0.125 gives "0.12".
        DecimalFormat dFormat = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));//如果想保留一位小数 "######0.0"
        return dFormat.format(number);
    }

    public static Double Double2Point(double number) {
        return Double.valueOf(double2Point(number));
    }
    public static Double Double2Point(String s) {
        double number = Double.valueOf(s);//传递进来数
        return Double2Point(number);
    }
    public static double doublePoint(String value) {
        return Double.valueOf(value);
    }
}

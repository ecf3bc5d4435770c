package com.caltara.test.ewatersys.utils;

/**
 * 超长文字省略
 */
public class EmpliseUtils {

    /**
     * Text longer than maxLength is cut to maxLength characters followed by "...".
     */
    public static String setEmplise(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }
}

package com.caltara.test.ewatersys.utils;

public class TextIsNull {

    /**
     * "" for null, otherwise the text.
     */
    public static String isNull(String text) {
        return text == null ? "" : text;
    }
}

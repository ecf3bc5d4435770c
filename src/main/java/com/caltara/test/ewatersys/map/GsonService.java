/*
 * Turns a JSON string into an object of the given class with Gson, and returns null when the
 * syntax is malformed.
 */
package com.caltara.test.ewatersys.map;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 轨迹数据的JSON解析
 */
public class GsonService {

    private GsonService() {
    }

    /**
     * null for malformed JSON.
     */
    public static <T> T parseJson(String json, Class<T> type) {
        try {
            // A new Gson is built on every call; Gson returns null for a null input string.
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}

package com.caltara.test.ewatersys.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String createGsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    /**
     * A JSON object as a map; numbers come back as Double.
     */
    public static <T> Map<String, T> changeGsonToMaps(String gsonString) {
        return gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
        }.getType());
    }

    /**
     * The items joined with the separator, e.g. "a,b,c".
     */
    public static String join(List<String> list, String separator) {
        return TextUtils.join(separator, list);
    }
}

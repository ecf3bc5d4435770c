package com.caltara.test.ewatersys.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {

    /**
     * null when the text is not JSON of that shape.
     */
    public static <T> T createJsonToBean(String jsonString, Class<T> cls) {
        try {
            return JSON.parseObject(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String createBeanToJson(Object object) {
        return JSON.toJSONString(object);
    }
}

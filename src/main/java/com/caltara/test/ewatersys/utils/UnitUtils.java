/*
 * Resolves a display unit sign for a compound unit key using a JSON unit table read from SpfsUtils
 * preferences. It also holds a private helper that widens boxed numbers to Double.
 */
package com.caltara.test.ewatersys.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public class UnitUtils {

    public static String getShowUnit(Context context,String unitkey){
        String unit = "";
        if(TextUtils.isEmpty(unitkey)){
            return unit;
        }
        // If no unit table is stored, this returns "" before any parsing. The table is parsed
        // again on every call.
        if(TextUtils.isEmpty(SpfsUtils.readString(context, SpfsUtils.SHOW_UNIT_TWO))){
            return "";
        }
        if( unitkey!= null) {
            // The key is split on "_". For example, "flow_m3" reads
            // table["flow"]["units"]["m3"]["sign"]. A key with no "_" throws
            // ArrayIndexOutOfBoundsException once the first two levels are found.
            String[] unitArr = unitkey.split("_");
            String showUnit_one = SpfsUtils.readString(context, SpfsUtils.SHOW_UNIT_TWO);
            JSONObject jsonObject = JSONObject.parseObject(showUnit_one);
            JSONObject objectJSONObject = jsonObject.getJSONObject(unitArr[0]);
            if (objectJSONObject != null) {
                JSONObject units = objectJSONObject.getJSONObject("units");
                if(units != null) {
                    JSONObject unitsJSONObject = units.getJSONObject(unitArr[1]);
                    if (unitsJSONObject != null) {
                        unit = unitsJSONObject.getString("sign");
                    }
                }
            }
        }
        return unit;
    }

    /**
     * Returns null for any other type, such as Long or String, and also for null input.
     */
    private static Double objToDou(Object d)
    {
        if(d instanceof Integer)
        {
            return (Integer) d + 0.0;
        }

        else if(d instanceof Double)
        {
            return (Double) d;
        }

        else if(d instanceof BigDecimal)
        {
            return ((BigDecimal) d).doubleValue();
        }

        else if(d instanceof Float)
        {
            return (double) (Float) d;
        }
        return null;
    }
}

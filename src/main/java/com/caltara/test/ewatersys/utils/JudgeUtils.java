/*
 * Checks a float reading against an optional upper bound and an optional lower bound. A null bound
 * is not checked, and when both bounds are null the result is false. All three methods use the
 * same rule with strict comparisons, so a value equal to a bound counts as within it.
 */
package com.caltara.test.ewatersys.utils;

/**
 * 判断工具类
 */

public class JudgeUtils {
    /**
     * 判断是否超阈值两个都不为空  判断单个取消一个值为null提供参数就可以
     **/
    public static boolean caveatErrors(float value, Float cupper, Float cunder) {
        if (cupper == null && cunder == null) {
            return false;
        }
        if (cupper != null && cunder != null) {
            // Example: with upper 10 and lower 2, the readings 10.5 and 1.9 give true, and 10 and
            // 2 give false.
            return value > cupper || value < cunder;
        } else if (cupper == null && cunder != null) {
            return value < cunder;
        } else {
            // Reached only when cupper is set and cunder is null.
            return value > cupper;
        }
    }

    public static boolean alarmErrors(float value, Float wunpper, Float wunnder) {
        if (wunpper == null && wunnder == null) {
            return false;
        }
        if (wunpper != null && wunnder != null) {
            return value > wunpper || value < wunnder;
        } else if (wunpper == null && wunnder != null) {
            return value < wunnder;
        } else {
            return value > wunpper;
        }
    }

    /**
     * 判断是否超量程
     **/
    public static boolean rangeErrors(float value, Float rupper, Float runder) {
        //两个阈值是否为空
        if (rupper == null && runder == null) {
            return false;
        } else if (rupper == null) {
            return value < runder;
        } else if (runder == null) {
            return value > rupper;
        } else if (value > rupper || value < runder) {
            return true;
        }
        return false;
    }


}

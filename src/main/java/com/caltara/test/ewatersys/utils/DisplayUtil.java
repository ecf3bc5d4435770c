/*
 * Forwards to DensityUtil, so both classes give identical pixel values.
 */
package com.caltara.test.ewatersys.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}

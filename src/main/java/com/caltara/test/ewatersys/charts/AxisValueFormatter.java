/*
 * Formats chart axis values into one of two fixed labels: exactly 0 gets the first, and any other
 * value, such as 0.5 or 1, gets the second. Each value is logged as it is formatted.
 */
package com.caltara.test.ewatersys.charts;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisValueFormatter implements IAxisValueFormatter{

    String[] name=new String[]{"启用","停止"};

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Log.e("value",value+"");
        if (value==0)
            return name[0];
        else
            return name[1];
    }
}

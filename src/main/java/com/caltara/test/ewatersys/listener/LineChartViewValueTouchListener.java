/*
 * Implements the chart library's line-chart selection callback, which supplies the line index,
 * point index and PointValue of a touched point, plus a deselection callback; the constructor
 * keeps the given Context.
 */
package com.caltara.test.ewatersys.listener;

import android.content.Context;

import com.chingteach.chartlibrary.listener.LineChartOnValueSelectListener;
import com.chingteach.chartlibrary.model.PointValue;

/**
 * <p>
 * 类描述：折线/面积图值选中事件监听器<br>
 * </p>
 */
public class LineChartViewValueTouchListener implements LineChartOnValueSelectListener {
    private Context context;

    public LineChartViewValueTouchListener(Context context) {
        this.context = context;
    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
    }

    @Override
    public void onValueDeselected() {

    }

}

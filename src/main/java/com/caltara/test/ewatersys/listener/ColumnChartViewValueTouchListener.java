/*
 * Implements the chart library's column-chart selection callback, which receives the column index,
 * subcolumn index and SubcolumnValue of a touched bar, plus a deselection callback; the
 * constructor accepts a Context.
 */
package com.caltara.test.ewatersys.listener;

import android.content.Context;

import com.chingteach.chartlibrary.listener.ColumnChartOnValueSelectListener;
import com.chingteach.chartlibrary.model.SubcolumnValue;

/**
 * <p>
 * 类描述：点击柱图事件监听类<br>
 * </p>
 */
public class ColumnChartViewValueTouchListener implements ColumnChartOnValueSelectListener {


    /**
     * 上下文
     */
    private Context mContext;


    public ColumnChartViewValueTouchListener(Context context){
    }

    @Override
    public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value){

    }

    @Override
    public void onValueDeselected() {

    }

}

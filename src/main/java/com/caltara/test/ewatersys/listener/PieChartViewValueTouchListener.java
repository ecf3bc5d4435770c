/*
 * Listens for pie chart slice selection and shows a toast naming the chosen slice, using the
 * Context given at construction; deselection does nothing.
 */
package com.caltara.test.ewatersys.listener;

import android.content.Context;

import com.chingteach.chartlibrary.listener.PieChartOnValueSelectListener;
import com.chingteach.chartlibrary.model.SliceValue;
import com.caltara.test.ewatersys.utils.ToastManager;

/**
 * <p>
 * 类描述：饼图值选中事件监听类，选中时提示所选值<br>
 * </p>
 */
public class PieChartViewValueTouchListener implements PieChartOnValueSelectListener {

    private Context mContext;

    public PieChartViewValueTouchListener(Context context) {
        mContext = context;
    }

    @Override
    public void onValueSelected(int arcIndex, SliceValue value) {
        // The toast text is "Selected: " followed by the SliceValue's string form; arcIndex is not
        // used.
        ToastManager.makeToast(mContext, "Selected: " + value);
    }

    @Override
    public void onValueDeselected() {

    }
}

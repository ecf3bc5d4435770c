/*
 * Specialises PieChartAdapter for a pie view: slice lists are wrapped directly in PieChartData,
 * updates go straight to the parent, and the inherited defaultList can be filled with five
 * placeholder slices or emptied.
 */
package com.caltara.test.ewatersys.charts;

import android.graphics.Color;

import com.chingteach.chartlibrary.model.PieChartData;
import com.chingteach.chartlibrary.model.SliceValue;
import com.chingteach.chartlibrary.util.ChartUtils;
import com.chingteach.chartlibrary.view.PieChartView;

import java.util.List;

public class BiscuitsChartAdapter extends PieChartAdapter<PieChartView,PieChartData>{

    public BiscuitsChartAdapter(PieChartView chartView,PieChartAdapter.ViewType viewType, PieChartAdapter.DataType dataType) {
        super(chartView, viewType, dataType);
    }

    /**
     * Hides labels on the current chart data and attaches it to the view, then appends five slices
     * of weight 1, so each takes a fifth of the pie. ChartUtils darkens each colour, and a second
     * call appends five more slices instead of replacing them.
     */
    public void setDefaultPieChartData() {
        mChartData.setHasLabels(false);
        mChartView.setPieChartData(mChartData);
        //淡绿
        defaultList.add(new SliceValue(1,ChartUtils.darkenColor(Color.parseColor("#acd598"))));
        // 淡红
        defaultList.add(new SliceValue(1,ChartUtils.darkenColor(Color.parseColor("#f19ec2"))));
        //蓝紫
        defaultList.add(new SliceValue(1,ChartUtils.darkenColor(Color.parseColor("#3e90ce"))));
        //淡蓝
        defaultList.add(new SliceValue(1,ChartUtils.darkenColor(Color.parseColor("#7ecef4"))));
        defaultList.add(new SliceValue(1,ChartUtils.darkenColor(Color.parseColor("#b5b5b5"))));

    }
    @Override
    public void setupEmptyView() {
        // Only empties defaultList; the chart data and the view are left as they are.
        defaultList.clear();
    }

    @Override
    public PieChartData setupChartData(List<SliceValue> sliceValues) {
        return new PieChartData(sliceValues);
    }

    @Override
    public void updateCharData(List<SliceValue> sliceValues){
        super.updateCharData(sliceValues);
    }
}

/*
 * Shows a list of floats as a horizontal MPAndroidChart bar chart with a single data set.
 * updataChartData first converts the values into dataSets. The base class then builds BarData from
 * that field and pushes it into the view, so the field must be set before the base call.
 */
package com.caltara.test.ewatersys.charts;

import android.graphics.Color;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class HorizontalColumnChartAdapter extends HorizontalCharAdapter<HorizontalBarChart, BarData>  {
    public YAxis yAxisLeft;
    public YAxis yAxisRight;
    public List<IBarDataSet> dataSets;

    public HorizontalColumnChartAdapter(HorizontalBarChart mChartView) {
        super(mChartView);
        // Runs after the base constructor has already styled the x axis.
        initYAxis();
    }

    public void initYAxis() {
        yAxisLeft = mChartView.getAxisLeft();
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setDrawLabels(true);


        yAxisRight = mChartView.getAxisRight();
        yAxisRight.setDrawAxisLine(true);
        yAxisRight.setDrawGridLines(true);
        yAxisRight.setAxisMinimum(0f);
        // Only the left axis is shown, starting at 0; the right axis keeps its settings but stays
        // hidden.
        yAxisRight.setEnabled(false); //右侧Y轴不启用
    }

    @Override
    public void updataChartData(List<Float> dataSource) {
        dataSets = setDataSets(dataSource);
        super.updataChartData(dataSource);
    }

    @Override
    protected BarData setupBarData() {
        BarData barData = new BarData(dataSets);
        // Bars are 5 units wide while entries sit 10 units apart, which leaves a 5-unit gap
        // between neighbors.
        barData.setBarWidth(5);

        return barData;
    }

    @Override
    protected HorizontalBarChart setupChartView() {
        mChartView.setData(mChartData);
        mChartView.setDrawValueAboveBar(true);//在柱的顶部Value值显示开启关闭
        mChartView.setDrawBarShadow(false);//是否在柱形图后面一个区域显示阴影值
        mChartView.getDescription().setEnabled(false);
        mChartView.setScaleEnabled(false);
        mChartView.setScaleXEnabled(true);
        // Fit-bars pads the x range by half a bar width so the end bars are not cut off.
        mChartView.setFitBars(true);
        mChartView.notifyDataSetChanged();

        return mChartView;
    }

    public List<IBarDataSet> setDataSets(List<Float> dataSource) {
        List<BarEntry> entryList = new ArrayList<BarEntry>();
        for (int i = 0; i < dataSource.size(); ++i) {
            // Entries sit at x = 10 * index, so three values land at 0, 10 and 20, matching the x
            // axis granularity of 10.
            BarEntry barEntry = new BarEntry(10f * i, dataSource.get(i));
            entryList.add(barEntry);
        }

        BarDataSet barDataSet = new BarDataSet(entryList, "运行状态(次)");
        // The two colors are cycled by entry index, so the bars alternate between them.
        barDataSet.setColors(new int[]{Color.parseColor("#80c269"), Color.parseColor("#b5b5b1")});
        barDataSet.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet);
        return dataSets;
    }

}

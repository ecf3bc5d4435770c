/*
 * Serves as an abstract base for MPAndroidChart adapters. The constructor styles the bottom x
 * axis, and updataChartData asks the subclass to build the chart data and then to push it into the
 * view, in that order.
 */
package com.caltara.test.ewatersys.charts;

import android.graphics.Color;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

public abstract class  HorizontalCharAdapter<V extends Chart, D extends ChartData> {

    public V mChartView;
    public D mChartData;
    public XAxis xAxis;

    public HorizontalCharAdapter(V mChartView) {
        this.mChartView = mChartView;
        // Runs before any subclass constructor body, so subclass fields are still unset inside
        // initChartView.
        initChartView();
    }

    /**
     * dataSource is not read here, so a subclass must turn it into state that setupBarData reads
     * before this runs.
     */
    public void updataChartData(List<Float> dataSource) {
        mChartData = setupBarData();
        setupChartView();
    }

    /**
     * 初始化ChartView
     */
    public void initChartView() {
        xAxis = mChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(6);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(10f);
        mChartView.setBackgroundColor(Color.WHITE);

    }

    protected abstract D setupBarData();

    protected abstract V setupChartView();
}

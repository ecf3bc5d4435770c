/*
 * Drives an MPAndroidChart horizontal bar chart in which each list item becomes one bar of two
 * opposite stacked segments. The right segment shows Ypower as a percentage of power, and the left
 * segment shows the remaining percentage. The constructor fixes all styling and turns zoom and
 * scaling off, setData turns each item into a stacked entry, and setEmptyView swaps in an empty
 * data set.
 */
package com.caltara.test.ewatersys.charts;

import android.content.Context;
import android.graphics.Color;

import com.caltara.test.ewatersys.model.group.FactoryPowerGroupInfo;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MPHorizontalBarChartAdapter {
    private HorizontalBarChart chart;
    private Context context;

    public MPHorizontalBarChartAdapter(Context context, HorizontalBarChart chart) {
        this.context = context;
        this.chart = chart;

        this.chart.setDrawGridBackground(false);
        this.chart.getDescription().setEnabled(false);
        this.chart.setPinchZoom(false);
        this.chart.setDrawBarShadow(false);
        this.chart.setDrawValueAboveBar(true);
        this.chart.setHighlightFullBarEnabled(false);
        this.chart.setScaleYEnabled(false);
        this.chart.setScaleXEnabled(false);
        this.chart.setScaleEnabled(false);
        this.chart.setDoubleTapToZoomEnabled(false);

        this.chart.getAxisLeft().setEnabled(false);
        // The right axis spans -120 to 120 with a zero line drawn, so segments of up to 100
        // percent on either side fit within it.
        this.chart.getAxisRight().setAxisMaximum(120f);
        this.chart.getAxisRight().setAxisMinimum(-120f);
        this.chart.getAxisRight().setDrawGridLines(true);
        this.chart.getAxisRight().setDrawZeroLine(true);
        this.chart.getAxisRight().setLabelCount(5,false);
        this.chart.getAxisRight().setTextSize(9f);

        final XAxis xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(9f);
        // The X axis is fixed from 0 to 100 with labels off. setData places bars at x = i*20+5, so
        // items 0 to 4 land at 5, 25, 45, 65 and 85 within that range.
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawLabels(false);
        xAxis.setAxisMaximum(100f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelCount(5);
        xAxis.setGranularity(10f);

        Legend mLegend = this.chart.getLegend();
        mLegend.setEnabled(false);
    }


    public void setData(List<FactoryPowerGroupInfo.FactoryPowerGroupResult.FactoryPowerGroupDataList> lists){

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0;i<lists.size();i++){
            // Zero power gets a {0,0} stack, which also keeps the division below from dividing by
            // zero.
            if (lists.get(i).getPower() == 0){
                values.add(new BarEntry(i*20+5,new float[]{0f,0f}));
            }else {
            double power = lists.get(i).getPower();
            double Ypower = lists.get(i).getYpower();
            double Xpower = power - Ypower;

            // Both shares are percentages of power, and the non-Ypower share is negated so it
            // draws left of zero; power 200 and Ypower 50 give {-75, 25}.
            float yPowerShare = (float) (Ypower/power*100);
            float xPowerShare = (float) (Xpower/power*100);
            float XW = -xPowerShare;
            float YW = yPowerShare;
            float[] value = new float[] {XW,YW};
            values.add(new BarEntry(i*20+5,value));
            }
        }

        BarDataSet set = new BarDataSet(values,"");
        set.setDrawIcons(false);
        set.setValueFormatter(new CustomFormatter());
        set.setValueTextSize(7f);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // The two colours apply to the stack segments in order: the left share first, then the
        // Ypower share.
        set.setColors(new int[] { Color.rgb(85,114,255),Color.rgb(0,255,198)});
        IBarDataSet[] sets = {set};
        BarData data = new BarData(sets);
        // Each bar is 8.5 x units wide, within the 20-unit spacing between items.
        data.setBarWidth(8.5f);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Clears the chart by giving it a data set with no entries.
     */
    public void setEmptyView(){
        ArrayList<BarEntry> values = new ArrayList<>();
        BarDataSet set = new BarDataSet(values,"");
        BarData data = new BarData(set);
        data.setBarWidth(8.5f);
        chart.setData(data);
        chart.invalidate();
    }

    private class CustomFormatter extends ValueFormatter {
        private final DecimalFormat mFormat;

        CustomFormatter() {
            // The ### pattern prints no fraction digits, and taking the absolute value makes the
            // negated left segment read as positive, so -74.6 shows as 75.
            mFormat = new DecimalFormat("###");
        }

        @Override
        public String getFormattedValue(float value) {

            return mFormat.format(Math.abs(value));
        }
    }
}

/*
 * Configures an MPAndroidChart line chart once in the constructor, then replaces its data through
 * one of four setters, each turning a list of series into line data sets. Series i takes its
 * colour from Constants.MY_COLOR[i], resolved through the Context. X values are list indices,
 * which an optional list of names maps to axis labels. The setters differ in input type, in the
 * fixed divisor applied to values, and in whether circles and x labels are drawn.
 */
package com.caltara.test.ewatersys.charts;

import android.content.Context;
import android.graphics.Color;

import com.caltara.test.ewatersys.utils.Constants;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * MpAndroidChart 线图表
 */

public class MPLineChartAdapter {

    private LineChart chart;
    private Context context;
    public MPLineChartAdapter(Context context,LineChart chart) {
        this.chart = chart;
        this.context = context;
        this.chart.getDescription().setEnabled(false);
        // Touch stays on while every scale and zoom gesture is off, so the chart cannot be resized
        // by gestures.
        this.chart.setTouchEnabled(true);
        this.chart.setDragDecelerationFrictionCoef(0.9f);
        this.chart.setScaleYEnabled(false);
        this.chart.setScaleXEnabled(false);
        this.chart.setScaleEnabled(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setBackgroundColor(Color.WHITE);

        final XAxis xAxis = this.chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setLabelCount(6);


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Granularity 1 keeps x labels on whole indices, which the xName formatters below look up.
        xAxis.setGranularity(1f);

        YAxis leftAxis = this.chart.getAxisLeft();
        // The later setTextColor(Color.BLACK) replaces this blue, so the left labels end up black.
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // The left axis starts at 0 and leaves out its top label.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setDrawTopYLabelEntry(false);


        YAxis rightAxis = this.chart.getAxisRight();
        // The right axis keeps no labels, and every data set below is bound to the left axis.
        rightAxis.setDrawLabels(false);


        Legend mLegend = this.chart.getLegend();
        mLegend.setEnabled(false);

    }

    /**
     * Each inner list becomes one line data set with x = index. Series i is coloured from
     * Constants.MY_COLOR[i], so mData must not hold more series than that array has entries, or
     * the lookup throws.
     */
    public void setData(List<List<Integer>> mData,int[] color,List<String> xName){

    // The label formatter is replaced only when names are given; a null or empty xName leaves
    // whatever formatter an earlier call installed.
    if (xName != null && xName.size() > 0){
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates the axis value to an index and returns an empty label for any index
                // outside xName.
                int v = (int) value;
                return v < xName.size() && v >=0 ? xName.get(v) : "";
            }
        });
    }
    List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0;i< mData.size();i++){
            ArrayList<Entry> values = new ArrayList<>();
            List<Integer> data = mData.get(i);
            for (int index = 0; index<data.size(); index++){
                float val = data.get(index);
                values.add(new Entry(index, val));
             }
            LineDataSet set;
                set = new LineDataSet(values, "");
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(context.getResources().getColor(Constants.MY_COLOR[i]));
            set.setCircleColor(context.getResources().getColor(Constants.MY_COLOR[i]));
            set.setLineWidth(2f);
            set.setDrawValues(false);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(false);
            dataSets.add(set);
        }
        // All series are attached at once, replacing earlier data, and invalidate triggers the
        // redraw.
        LineData data = new LineData(dataSets);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Float variant of the method above, in which each value is divided by 1000*60*60; 7,200,000
     * plots as 2.0.
     */
    public void setData(List<List<Float>> mData, List<String> xName){
        if (xName != null && xName.size() > 0){
            chart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int v = (int) value;
                    return v < xName.size() && v >=0 ? xName.get(v) : "";
                }
            });
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++){
            ArrayList<Entry> values = new ArrayList<>();
            List<Float> data = mData.get(i);
            for (int index = 0; index < data.size(); index++){
                float val = data.get(index);
                // The divisor 3,600,000 is computed in int, where it fits, and the division itself
                // is done in float.
                values.add(new Entry(index,val/(1000*60*60)));
            }
            LineDataSet set;
            set = new LineDataSet(values, "");
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(context.getResources().getColor(Constants.MY_COLOR[i]));
            set.setCircleColor(context.getResources().getColor(Constants.MY_COLOR[i]));
            set.setLineWidth(2f);
            set.setDrawValues(false);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(false);
            dataSets.add(set);
        }
        LineData data = new LineData(dataSets);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Applies the same division by 3,600,000 and the same styling as the Float setData, under a
     * separate method name.
     */
    public void setEquipEnergyData(List<List<Float>> mData, List<String> xName){
        if (xName != null && xName.size() > 0){
            chart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int v = (int) value;
                    return v < xName.size() && v >=0 ? xName.get(v) : "";
                }
            });
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++){
            ArrayList<Entry> values = new ArrayList<>();
            List<Float> data = mData.get(i);
            for (int index = 0; index < data.size(); index++){
                float val = data.get(index);
                values.add(new Entry(index,val/(1000*60*60)));
            }
            LineDataSet set;
            set = new LineDataSet(values, "");
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(context.getResources().getColor(Constants.MY_COLOR[i]));
            set.setCircleColor(context.getResources().getColor(Constants.MY_COLOR[i]));
            set.setLineWidth(2f);
            set.setDrawValues(false);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(false);
            dataSets.add(set);
        }
        LineData data = new LineData(dataSets);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Labels every x value as an empty string whatever xName holds, divides values by 360000f, a
     * tenth of the other divisor, and draws lines without circles; 720,000 plots as 2.0.
     */
    public void setEnergyData(List<List<Float>> mData, List<String> xName){
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return"";
            }
        });
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++){
            ArrayList<Entry> values = new ArrayList<>();
            List<Float> data = mData.get(i);
            for (int index = 0; index < data.size(); index++){
                float val = data.get(index);
                values.add(new Entry(index,val/360000f));
            }
            LineDataSet set;
            set = new LineDataSet(values, "");
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(context.getResources().getColor(Constants.MY_COLOR[i]));
            set.setLineWidth(2f);
            set.setDrawValues(false);
            set.setDrawCircles(false);
            dataSets.add(set);
        }
        LineData data = new LineData(dataSets);
        chart.setData(data);
        chart.invalidate();
    }
}

/*
 * Configures a BarChart once in the constructor and refills it in setData from a server response.
 * Each row becomes one bar whose height is its total, coloured by cycling through
 * Constants.MY_COLOR, and the x axis labels each bar with the row's nickname.
 */
package com.caltara.test.ewatersys.charts;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.caltara.test.ewatersys.model.group.EquipCountDetailInfo;
import com.caltara.test.ewatersys.utils.Constants;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * MpAndroidChart 柱状图：每个水厂一根柱，高为设备总数。第 i 个水厂 x = i，点击时 x 即 data 中的下标。
 */
public class MPBarChartAdapter {
    private BarChart chart;
    private Context context;

    public MPBarChartAdapter(Context context, BarChart chart) {
        this.context = context;
        this.chart = chart;
        this.chart.getDescription().setEnabled(false);
        this.chart.setDrawGridBackground(false);
        this.chart.setDrawBarShadow(false);
        this.chart.setDrawValueAboveBar(true);
        // Fit-bars widens the x range by half a bar on each side so the first and last bars are
        // not cut off.
        this.chart.setFitBars(true);
        this.chart.setScaleEnabled(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setBackgroundColor(Color.WHITE);
        // The legend is off because there is only one data set; the plant names are on the axis.
        this.chart.getLegend().setEnabled(false);

        XAxis xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);

        // 设备数为整数，从 0 开始
        this.chart.getAxisLeft().setAxisMinimum(0f);
        this.chart.getAxisLeft().setGranularity(1f);
        this.chart.getAxisRight().setEnabled(false);
    }

    /** data 为空时保持原样 */
    public void setData(EquipCountDetailInfo info) {
        // info and its result must be non-null; only a null data list is handled here.
        List<EquipCountDetailInfo.EquipCountDetailResult.EquipCountDetailData> list = info.getResult().getData();
        if (list == null)
            return;
        List<String> names = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            values.add(new BarEntry(i, list.get(i).getTotal()));
            names.add(list.get(i).getNickname());
            // The index wraps around the palette: if the palette had 5 entries, row 7 would reuse
            // entry 2.
            colors.add(ContextCompat.getColor(context, Constants.MY_COLOR[i % Constants.MY_COLOR.length]));
        }
        XAxis xAxis = chart.getXAxis();
        // One label per bar; with granularity 1 the labels fall on whole x values.
        xAxis.setLabelCount(list.size());
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounding instead of truncating means a float label position such as 1.9999 still
                // names the bar at x = 2.
                int v = Math.round(value);
                return v >= 0 && v < names.size() ? names.get(v) : "";
            }
        });

        BarDataSet set = new BarDataSet(values, "设备总数");
        set.setColors(colors);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        });
        BarData data = new BarData(set);
        // A bar width of 0.5 on a spacing of 1 leaves a gap equal to the bar's width between
        // neighbours.
        data.setBarWidth(0.5f);
        chart.setData(data);
        chart.invalidate();
    }
}

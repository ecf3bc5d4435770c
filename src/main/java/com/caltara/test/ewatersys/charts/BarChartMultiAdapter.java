/*
 * Wraps a BarChart for grouped bars. The constructor fixes the chart and axis appearance once.
 * setData rebuilds two data sets, alert counts and alarm counts, from the same list, so entry i of
 * each belongs to the same plant. groupBars then places each pair side by side, and the x axis
 * shows each plant's nickname centred under its group.
 */
package com.caltara.test.ewatersys.charts;

import android.content.Context;
import android.graphics.Color;

import com.caltara.test.ewatersys.model.group.CountLevelInfo;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * MpAndroidChart 分组柱状图：每个水厂一组两根柱，预警次数和报警次数。
 */
public class BarChartMultiAdapter {
    private static final float BAR_WIDTH = 0.3f;
    private static final float BAR_SPACE = 0.05f;
    // (0.3 + 0.05) * 2 + 0.3 = 1，第 i 组占 [i, i + 1)
    private static final float GROUP_SPACE = 0.3f;

    private BarChart chart;
    private Context context;

    public BarChartMultiAdapter(Context context, BarChart chart) {
        this.context = context;
        this.chart = chart;
        this.chart.getDescription().setEnabled(false);
        this.chart.setDrawGridBackground(false);
        this.chart.setDrawBarShadow(false);
        this.chart.setDrawValueAboveBar(true);
        this.chart.setScaleEnabled(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setBackgroundColor(Color.WHITE);

        XAxis xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // 标签在每组中间
        xAxis.setCenterAxisLabels(true);
        // Together with the maximum set in setData, the axis spans exactly [0, n) for n groups.
        xAxis.setAxisMinimum(0f);

        this.chart.getAxisLeft().setAxisMinimum(0f);
        this.chart.getAxisLeft().setGranularity(1f);
        this.chart.getAxisRight().setEnabled(false);
    }

    public void setData(List<CountLevelInfo.CountLevelResult.CountLevelData> list) {
        List<String> names = new ArrayList<>();
        ArrayList<BarEntry> alerts = new ArrayList<>();
        ArrayList<BarEntry> alarms = new ArrayList<>();
        // An empty list gives two empty data sets and an axis maximum of 0.
        for (int i = 0; i < list.size(); i++) {
            alerts.add(new BarEntry(i, list.get(i).getAlertCount()));
            alarms.add(new BarEntry(i, list.get(i).getAlarmCount()));
            names.add(list.get(i).getNickname());
        }
        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMaximum(list.size());
        xAxis.setLabelCount(list.size());
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Centred labels fall at i + 0.5, and the cast truncates that to i, picking the
                // name of group i. Positions outside 0 to n - 1 get an empty label.
                int v = (int) value;
                return v >= 0 && v < names.size() ? names.get(v) : "";
            }
        });

        BarDataSet alertSet = new BarDataSet(alerts, "预警");
        alertSet.setColor(Color.rgb(255, 187, 51));
        BarDataSet alarmSet = new BarDataSet(alarms, "报警");
        alarmSet.setColor(Color.rgb(241, 84, 84));
        // Counts are stored as floats; printing them as int drops the trailing ".0".
        ValueFormatter countFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        };
        alertSet.setValueFormatter(countFormatter);
        alarmSet.setValueFormatter(countFormatter);

        // The bar width is set before groupBars because grouping uses it to place the bars. With
        // these constants, group 2's alert bar is centred at 2.325 and its alarm bar at 2.675.
        BarData data = new BarData(alertSet, alarmSet);
        data.setBarWidth(BAR_WIDTH);
        // 分组后 x 不再是行号，点击时由调用方按数值找回所在的行
        data.groupBars(0f, GROUP_SPACE, BAR_SPACE);
        chart.setData(data);
        chart.invalidate();
    }
}

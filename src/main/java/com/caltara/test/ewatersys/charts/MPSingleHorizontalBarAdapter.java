/*
 * Configures a MPAndroidChart horizontal bar chart once in the constructor, then draws one-colour
 * ranking bars. Each of the three public setters turns its own record type into parallel name and
 * value lists, in list order, and passes them with a row step to fill. fill places row i at x = i
 * * step and labels it through a formatter that maps x back to i. Every call replaces the chart's
 * data and redraws it.
 */
package com.caltara.test.ewatersys.charts;

import android.content.Context;
import android.graphics.Color;

import com.caltara.test.ewatersys.model.group.EquipEnergyTopByEids;
import com.caltara.test.ewatersys.model.group.TopEquipByEidsInfo;
import com.caltara.test.ewatersys.model.group.TopEquipEnergyInfo;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * MpAndroidChart 单色横向柱状图（排行榜）。第 i 行在下起第 i 条，名称在左侧。
 */
public class MPSingleHorizontalBarAdapter {
    private HorizontalBarChart chart;
    private Context context;

    /**
     * Description, legend, scaling and double-tap zoom are all turned off, so the ranking is shown
     * at a fixed size. Both value axes start at 0 so bars grow from a common baseline. Only the
     * right axis keeps its labels.
     */
    public MPSingleHorizontalBarAdapter(Context context, HorizontalBarChart chart) {
        this.context = context;
        this.chart = chart;
        this.chart.getDescription().setEnabled(false);
        this.chart.setDrawGridBackground(false);
        this.chart.setDrawBarShadow(false);
        this.chart.setDrawValueAboveBar(true);
        this.chart.setFitBars(true);
        this.chart.setScaleEnabled(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setBackgroundColor(Color.WHITE);
        this.chart.getLegend().setEnabled(false);

        XAxis xAxis = this.chart.getXAxis();
        // On a HorizontalBarChart the x axis runs vertically, so BOTTOM puts the name labels on
        // the left edge.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        this.chart.getAxisLeft().setAxisMinimum(0f);
        this.chart.getAxisLeft().setDrawLabels(false);
        this.chart.getAxisRight().setAxisMinimum(0f);
    }

    /** 各水厂报警总数，行距 10（点击时 x / 10 为行号） */
    public void setData(List<TopEquipByEidsInfo.TopEquipByEidsResult.TopEquipByEidsData> list) {
        List<String> names = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        // The list is read in order and the first record becomes row 0, the bottom bar. The alarm
        // total is used as the bar length.
        for (TopEquipByEidsInfo.TopEquipByEidsResult.TopEquipByEidsData data : list) {
            names.add(data.getNickname());
            values.add(data.getAlarmTotal());
        }
        // With step 10, the fourth plant (index 3) sits at x = 30, so a tapped x of 30 divided by
        // 10 gives row 3.
        fill(names, values, 10f);
    }

    /** 各水厂设备总能耗，行距 10（点击时 x / 10 为行号） */
    public void setEnergyData(List<EquipEnergyTopByEids.EquipEnergyTopByEidsResult.EquipEnergyTopByEidsData> list) {
        List<String> names = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        for (EquipEnergyTopByEids.EquipEnergyTopByEidsResult.EquipEnergyTopByEidsData data : list) {
            names.add(data.getNickname());
            values.add(data.getEnergyTotal());
        }
        fill(names, values, 10f);
    }

    /** 各设备能耗，行距 1（点击时 x 即行号） */
    public void setTopEquipEnergyData(List<TopEquipEnergyInfo.TopEquipEnergyInfoResult.TopEquipEnergyData> list) {
        List<String> names = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        for (TopEquipEnergyInfo.TopEquipEnergyInfoResult.TopEquipEnergyData data : list) {
            names.add(data.getEquipname());
            // The energy total is cast because fill takes Float values.
            values.add((float) data.getEnergyTotal());
        }
        fill(names, values, 1f);
    }

    /** 第 i 行画在 x = i * step，条宽为行距的一半 */
    private void fill(List<String> names, List<Float> values, float step) {
        // Entries are spaced by step. For example, step 10 and three values give x = 0, 10 and 20.
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(new BarEntry(i * step, values.get(i)));
        }
        XAxis xAxis = chart.getXAxis();
        // Granularity equal to the step keeps axis ticks on bar positions, and the label count
        // asks for one label per name.
        xAxis.setGranularity(step);
        xAxis.setLabelCount(names.size());
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounding absorbs float drift: x = 19.999 with step 10 gives round(1.9999) = 2,
                // which is names.get(2). Any negative or past-the-end index yields an empty label.
                int v = Math.round(value / step);
                return v >= 0 && v < names.size() ? names.get(v) : "";
            }
        });

        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(Color.rgb(85, 114, 255));
        set.setValueTextSize(9f);
        BarData data = new BarData(set);
        // Half the step as bar width leaves an equal gap. Step 10 gives 5-unit bars with 5-unit
        // gaps, and step 1 gives 0.5 and 0.5.
        data.setBarWidth(step / 2f);
        // setData replaces whatever the previous setter drew, and invalidate forces the redraw.
        chart.setData(data);
        chart.invalidate();
    }
}

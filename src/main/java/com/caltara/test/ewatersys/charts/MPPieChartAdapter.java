/*
 * Configures a PieChart once, then offers several setters. Each setter turns one kind of server
 * data into PieEntry values and hands them to show: per-plant totals, alarm sums, equipment
 * counts, or one plant's cost items or drug use. show applies the shared palette and percent
 * labels and redraws. The two-argument constructor gives a chart with a legend and no hole;
 * passing true to the three-argument form gives a hole for centre text instead. setOnValueChecked
 * changes only the centre text and leaves the data untouched.
 */
package com.caltara.test.ewatersys.charts;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.caltara.test.ewatersys.model.group.CostDetailByEidsInfo;
import com.caltara.test.ewatersys.model.group.CountClassInfo;
import com.caltara.test.ewatersys.model.group.DrugUseByEidsInfo;
import com.caltara.test.ewatersys.model.group.EquipCountByEidsInfo;
import com.caltara.test.ewatersys.model.group.TotalDrugCountInfo;
import com.caltara.test.ewatersys.utils.Constants;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * MpAndroidChart 饼图。扇区按列表顺序排列，点中扇区时 Highlight 的 x 就是列表下标；
 * 第 i 个水厂用 Constants.MY_COLOR[i]，与折线图的颜色一致。扇区上显示百分比。
 */
public class MPPieChartAdapter {
    private PieChart chart;
    private Context context;

    public MPPieChartAdapter(PieChart chart, Context context) {
        this(chart, context, false);
    }

    /**
     * showCenterText 为 true 时（列表里每厂一个的小饼图）中间留空，显示厂名和点中的扇区，不显示图例。
     */
    public MPPieChartAdapter(PieChart chart, Context context, boolean showCenterText) {
        this.chart = chart;
        this.context = context;
        this.chart.getDescription().setEnabled(false);
        // With percent values on, the formatter in show receives each slice's share in percent
        // rather than its raw value, so a share of 12.34 is shown as 12.3%.
        this.chart.setUsePercentValues(true);
        // Slice names are not drawn on the slices; they appear only in the legend or the centre
        // text.
        this.chart.setDrawEntryLabels(false);
        this.chart.setDrawHoleEnabled(showCenterText);
        this.chart.getLegend().setEnabled(!showCenterText);
    }

    /** 各水厂的药剂（或总成本）占比 */
    public void setData(List<TotalDrugCountInfo.TotalDrugCountResult.TotalDrugCountDataList> list) {
        List<PieEntry> entries = new ArrayList<>();
        for (TotalDrugCountInfo.TotalDrugCountResult.TotalDrugCountDataList data : list) {
            entries.add(new PieEntry(data.getTotal(), data.getNickname()));
        }
        show(entries);
    }

    /** 各水厂报警次数占比，每厂为水质报警与设备报警之和 */
    public void setCountClassData(List<CountClassInfo.CountClassResult.CountClassData> list) {
        List<PieEntry> entries = new ArrayList<>();
        for (CountClassInfo.CountClassResult.CountClassData data : list) {
            // A plant with 3 water-quality alarms and 5 equipment alarms gets a slice of 8.
            entries.add(new PieEntry(data.getWaterCount() + data.getEquipCount(), data.getNickname()));
        }
        show(entries);
    }

    /** 各水厂设备数量占比；没有 data 时保持原样 */
    public void setEquipData(EquipCountByEidsInfo.EquipCountByEidsResult result) {
        // result must be non-null; only a null data list is handled.
        if (result.getData() == null)
            return;
        List<PieEntry> entries = new ArrayList<>();
        for (EquipCountByEidsInfo.EquipCountByEidsResult.EquipCountByEidsData data : result.getData()) {
            entries.add(new PieEntry(data.getTotal(), data.getNickname()));
        }
        show(entries);
    }

    /** 一个水厂的各项成本（元） */
    public void setDrugData(CostDetailByEidsInfo.CostDetailByEidsResult.CostDetailByEidsData data) {
        List<PieEntry> entries = new ArrayList<>();
        // Always six slices in this fixed order; a cost of zero still gets an entry.
        entries.add(new PieEntry(data.getDrugCost(), "药剂费"));
        entries.add(new PieEntry(data.getEnergyCost(), "电费"));
        entries.add(new PieEntry(data.getStaffCost(), "人工费"));
        entries.add(new PieEntry(data.getRepairCost(), "维修费"));
        entries.add(new PieEntry(data.getAuldCost(), "折旧费"));
        entries.add(new PieEntry(data.getOtherCost(), "其他"));
        chart.setCenterText(data.getNickname());
        show(entries);
    }

    /** 一个水厂各药剂的用量 */
    public void setDrugData(DrugUseByEidsInfo.DrugUseByEidsResult.DrugUseByEidsData data) {
        List<PieEntry> entries = new ArrayList<>();
        for (DrugUseByEidsInfo.DrugUseByEidsResult.DrugUseByEidsData.DrugUseByEidsList drug : data.getDataList()) {
            entries.add(new PieEntry(drug.getTotal(), drug.getName()));
        }
        chart.setCenterText(data.getNickname());
        show(entries);
    }

    /** 中间显示厂名及点中扇区的名称和数值；label 为空（取消选中）时只显示厂名 */
    public void setOnValueChecked(String nickname, String label, String value, String unit) {
        // A null or empty label shows only the nickname. Otherwise the text has three lines; for
        // example, label A, value 12 and unit kg give the nickname, then A, then 12kg.
        if (label == null || label.isEmpty())
            chart.setCenterText(nickname);
        else
            chart.setCenterText(nickname + "\n" + label + "\n" + value + unit);
        // setCenterText does not redraw by itself, so the chart is invalidated here.
        chart.invalidate();
    }

    private void show(List<PieEntry> entries) {
        List<Integer> colors = new ArrayList<>();
        // The whole palette is passed, and the data set picks colours by index modulo the palette
        // size, so slice i gets MY_COLOR[i % length], the same rule the bar chart uses.
        for (int color : Constants.MY_COLOR) {
            colors.add(ContextCompat.getColor(context, color));
        }
        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(colors);
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(10f);
        set.setValueFormatter(new ValueFormatter() {
            // One DecimalFormat is created per data set and reused for every slice label.
            private final DecimalFormat format = new DecimalFormat("0.0");

            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + "%";
            }
        });
        // A new PieData replaces the previous one, so repeated setter calls do not add slices.
        chart.setData(new PieData(set));
        chart.invalidate();
    }
}

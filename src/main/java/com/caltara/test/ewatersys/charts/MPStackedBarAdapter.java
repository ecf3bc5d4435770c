/*
 * Sets up a vertical stacked bar chart in the constructor, and setData turns one response into one
 * stacked bar per month. Month i's list of plant money strings is parsed into the segments of an
 * entry at x = i. The x labels come from timeList through a rounding formatter. The segment
 * colours are resolved in order from Constants.MY_COLOR through the Context kept by the
 * constructor.
 */
package com.caltara.test.ewatersys.charts;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.caltara.test.ewatersys.model.group.DrugMoneyByEidsInfo;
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
 * MpAndroidChart 堆叠柱状图：每月一根柱（x 为 timeList 下标），第 p 段为第 p 个水厂的药剂费用，
 * 颜色为 Constants.MY_COLOR[p]，与折线图一致。
 */
public class MPStackedBarAdapter {
    private BarChart chart;
    private Context context;

    public MPStackedBarAdapter(Context context, BarChart chart) {
        this.context = context;
        this.chart = chart;
        this.chart.getDescription().setEnabled(false);
        this.chart.setDrawGridBackground(false);
        this.chart.setDrawBarShadow(false);
        // With full-bar highlighting off, a tap highlights the single stack segment under the
        // finger instead of the whole month's bar.
        this.chart.setHighlightFullBarEnabled(false);
        this.chart.setFitBars(true);
        this.chart.setScaleEnabled(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setBackgroundColor(Color.WHITE);
        this.chart.getLegend().setEnabled(false);

        XAxis xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 matches the integer month indexes used as x values, so labels never fall
        // between bars.
        xAxis.setGranularity(1f);

        this.chart.getAxisLeft().setAxisMinimum(0f);
        // Only the left axis is drawn, and it starts at 0.
        this.chart.getAxisRight().setEnabled(false);
    }

    /** dataList 为空时保持原样；某月的列表为空时该月不画柱 */
    public void setData(DrugMoneyByEidsInfo info) {
        // getResult() is dereferenced directly. A null dataList returns before the chart is
        // touched, leaving the previous drawing.
        List<List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList>> dataList = info.getResult().getDataList();
        List<String> timeList = info.getResult().getTimeList();
        if (dataList == null)
            return;
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList> month = dataList.get(i);
            // A null month is skipped without shifting later months: each entry keeps x = i, so it
            // stays aligned with timeList.get(i).
            if (month == null)
                continue;
            float[] money = new float[month.size()];
            for (int p = 0; p < month.size(); p++) {
                // Each money value arrives as text and is parsed here. Text that is not a number
                // throws NumberFormatException out of setData.
                money[p] = Float.valueOf(month.get(p).getMoney());
            }
            // Passing a float array makes a stacked entry: segment p is plant p's money for month
            // i.
            values.add(new BarEntry(i, money));
        }
        // When timeList is null, whatever formatter was set earlier stays on the axis.
        if (timeList != null) {
            chart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The rounded x picks the month label. For example, 2.0001 becomes 2, and any
                    // index outside timeList shows an empty label.
                    int v = Math.round(value);
                    return v >= 0 && v < timeList.size() ? timeList.get(v) : "";
                }
            });
        }

        List<Integer> colors = new ArrayList<>();
        // MY_COLOR holds colour resource ids, which ContextCompat resolves to ARGB ints. The data
        // set applies the list to segments by index, wrapping around when there are more plants
        // than colours.
        for (int color : Constants.MY_COLOR) {
            colors.add(ContextCompat.getColor(context, color));
        }
        BarDataSet set = new BarDataSet(values, "");
        set.setColors(colors);
        // 每段的数值太密，只画柱
        set.setDrawValues(false);
        BarData data = new BarData(set);
        // A width of 0.6 on the 1-unit month spacing leaves a 0.4 gap between bars.
        data.setBarWidth(0.6f);
        chart.setData(data);
        chart.invalidate();
    }
}

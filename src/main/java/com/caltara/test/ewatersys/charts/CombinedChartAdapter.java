/*
 * Draws a combined bar-and-line chart on an MPAndroidChart CombinedChart from two lists of
 * doubles, with one bar and one line point for each list index. The constructor stores its inputs,
 * then styles the chart, builds the data and installs the selection listener, in that order. Bars
 * are drawn first so the line sits on top of them. notifyDataSetChanged rebuilds the data from the
 * same stored lists, so callers change those lists in place before calling it. A tapped entry is
 * reported to the optional OnItemClickListener as its integer x position, which equals its index
 * in the source lists.
 */
package com.caltara.test.ewatersys.charts;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartAdapter {
    private CombinedChart chart;
    private Context context;
    private List<String> xName;
    /**
     * Holds color resource ids, not ARGB values; each one is resolved through ContextCompat when
     * the bars are built.
     */
    private int color[];
    private List<Double> lineData;
    private List<Double> charData;
    private final int count = 10;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
         public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The lists are kept by reference, so later edits to them show up once notifyDataSetChanged is
     * called.
     */
    public CombinedChartAdapter(Context context, CombinedChart chart, int color[], List<String> xName, List<Double> lineData, List<Double> charData) {
        this.context  = context;
        this.chart = chart;
        this.color = color;
        this.xName = xName;
        this.lineData  = lineData;
        this.charData = charData;
        initView();
        initData();
        setListener();
    }

    private void initView() {
        chart.getDescription().setEnabled(false);                                   // 不显示描述
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);                                         // 设置表格内背景

        chart.setDrawBarShadow(false);                                              // 设置阴影效果
        chart.setHighlightFullBarEnabled(false);                                    // 设置选择后的包裹框

        chart.setScaleYEnabled(false);                                              // Y轴禁止缩放
        chart.setScaleXEnabled(true);                                               // X轴可以缩放
        // This call sets the scale flags of both axes, so coming after the two per-axis calls it
        // decides the final scaling state.
        chart.setScaleEnabled(false);                                               // 是否x，y轴可以缩放
        chart.setDoubleTapToZoomEnabled(false);                                     // 是否双击放大

        /***
         * 设置描绘顺序
         */
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE
        });

        // 设置单位标识
        Legend mLegend = chart.getLegend();
        mLegend.setEnabled(false);

        // Bars and the line use separate y axes, with the line on the right and the bars on the
        // left. Both axes start at 0, so the two series are scaled independently.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);                                          // 是否画网格线
        rightAxis.setAxisMinimum(0f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);                                                   // 设置x坐标的间隔
        // Every x label is formatted as an empty string, so the bottom axis keeps one-unit
        // granularity but shows no text.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
    }

    /***
     * 初始化组合数据
     */
    private void initData(){
        // Line data is set first and bar data second; each setData call fills the combined data's
        // slot for its own type.
        CombinedData data = new CombinedData();
        data.setData(generateLineData());
        data.setData(generateBarData());

        chart.setData(data);

        // Each set here is freshly built, so the draw-values flag is flipped from the library
        // default on every rebuild, including rebuilds from notifyDataSetChanged. The labels are
        // blanked to match the hidden legend.
        for (IDataSet set : chart.getData().getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled());
            set.setLabel("");
        }
        chart.invalidate();
    }

    private void setListener(){
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The listener is optional, and with none set a selection is ignored. The x value
                // goes through String and Double before flooring: x = 3.0 gives position 3, which
                // is index 3 of the source lists because entries are placed at their index.
                if (onItemClickListener!=null)
                  onItemClickListener.onItemClick((int) Math.floor(Double.valueOf(String.valueOf(e.getX()))));
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /***
     * 生成 LineData 数据
     */
    private LineData generateLineData(){
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int index =0; index < lineData.size(); index++){
            // Each double is converted through its string form: 12.5 becomes "12.5" and then
            // 12.5f. A null element becomes "null", and Float.valueOf then throws
            // NumberFormatException.
            entries.add(new Entry(index, Float.valueOf(String.valueOf(lineData.get(index)))));
        }

        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(Color.rgb(255, 155, 113));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(255, 155, 113));
        set.setCircleRadius(5f);
        set.setCircleHoleRadius(0.5f);
        set.setDrawCircles(true);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawHorizontalHighlightIndicator(true);
        // Plots against the right axis, so line values are scaled independently of the bars.
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(set);

        return d;
    }

    /***
     * 生成 Bar Data
     */
    private BarData generateBarData(){
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entries2 = new ArrayList<BarEntry>();
        for (int index =0; index < charData.size(); index++){
            // Bars use the same x indices as the line points, so bar i and point i share a column.
            entries1.add(new BarEntry(index, Float.valueOf(String.valueOf(charData.get(index)))));
            entries2.add(new BarEntry(0f, new float[]{0}));
        }

        BarDataSet set1 = new BarDataSet(entries1, "");
        set1.setValueTextSize(1f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        List<GradientColor> gradientColors = new ArrayList<>();
        for (int i = 0; i < color.length; i++){
            // Start and end use the same resource, so each gradient entry is a solid fill.
            int startColor1 = ContextCompat.getColor(context, color[i]);
            int endColor1   = ContextCompat.getColor(context, color[i]);
            gradientColors.add(new GradientColor(startColor1, endColor1));
        }

        set1.setGradientColors(gradientColors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData d = new BarData(dataSets);
        d.setValueTextSize(10f);
        return d;
    }

    // 更新数据
    public void notifyDataSetChanged(){
        // Rebuilds and replaces the whole chart data from the stored lists instead of patching the
        // old sets.
        initData();
    }

    public void setEmpatyView(){
        if (chart == null)
            return;

        // Removes data sets by index from the current combined data, then notifies both the data
        // and the chart before redrawing.
        chart.getData().removeDataSet(chart.getData().getDataSetByIndex(0));
        chart.getData().removeDataSet(chart.getData().getDataSetByIndex(1));
        chart.getData().notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }
}

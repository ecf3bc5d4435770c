/*
 * Feeds a line-plus-column combo chart from the chingteach chart library, built on the shared
 * ChartAdapter base whose point list, axes and sizing fields it reuses. Each update turns the data
 * into points, then builds one line from those points and one single-subcolumn column per point at
 * the same height, so the bars and the line trace the same values. setupEmptyView draws a
 * placeholder of zero-valued, transparent points so the axes still appear. Both update paths and
 * the empty view end in setupChartView, which fixes the visible window to the data range.
 */
package com.caltara.test.ewatersys.charts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import com.chingteach.chartlibrary.model.AxisValue;
import com.chingteach.chartlibrary.model.Column;
import com.chingteach.chartlibrary.model.ColumnChartData;
import com.chingteach.chartlibrary.model.ComboLineColumnChartData;
import com.chingteach.chartlibrary.model.LineChartData;
import com.chingteach.chartlibrary.model.PointValue;
import com.chingteach.chartlibrary.model.SubcolumnValue;
import com.chingteach.chartlibrary.model.Viewport;
import com.chingteach.chartlibrary.view.ComboLineColumnChartView;

import java.util.ArrayList;
import java.util.List;

public class ComboLineColumnAdapter extends
        ChartAdapter<ComboLineColumnChartView, ComboLineColumnChartData> {

    public ComboLineColumnAdapter(ComboLineColumnChartView chartView, DataType dataType, AxisType axisType) {
        super(chartView, dataType, axisType);
    }

    /**
     * 柱子颜色，为空时使用默认颜色
     */
    private String columnColor = null;

    /**
     * columnColor is assigned only after the delegated constructor returns, so it affects columns
     * generated from then on. It must be a string that Color.parseColor accepts.
     */
    public ComboLineColumnAdapter(ComboLineColumnChartView chartView, String columnColor, DataType dataType, AxisType axisType) {
        this(chartView, dataType, axisType);
        this.columnColor = columnColor;
    }

    @Override
    public void updateChartData(List<Double> dataSource, float maxHeight) {
        // Sets one x unit per point before the shared update path runs.
        xPercent = 1.0f;
        super.updateChartData(dataSource, maxHeight);
    }

    /**
     * Null values are not plotted; they only raise mPosition. The next real value becomes the next
     * point, so mPoints can be shorter than dataSource.
     */
    public void updateChartData(List<Double> dataSource, float maxHeight, List<AxisValue> axisXNames) {
        this.xPercent = 1.0f;
        this.maxHeight = maxHeight;
        mPoints.clear();
        mPosition = 0;

        for (Double data : dataSource) {
            PointValue value = null;
            if (data == null) {
                mPosition++;
                continue;
            }
            value = generatePoint(data);
            mPoints.add(value);
        }
        axisX.setValues(axisXNames);
        axisY.setValues(generateAxisYValues(maxAxis));

        // Widens the y label space to the digit count of maxHeight's integer part when the axis
        // type allows fewer characters: 12345.6 gives 5.
        if (String.valueOf((int) maxHeight).length() > mAxisType.yMaxLabelChars) {
            axisY.setMaxLabelChars(String.valueOf((int) maxHeight).length());
        }

        mChartData = setupChartData();
        mChartData.setAxisYLeft(axisY);
        mChartData.setAxisXBottom(axisX);

        mChartData.setValueLabelTextSize(8);
        // Value labels are white only when at most 7 nulls were skipped and labelLength is under
        // 5; otherwise they are drawn transparent.
        mChartData.setValueLabelsTextColor( (mPosition <= 7 && labelLength < 5)? Color.WHITE : Color.TRANSPARENT );
        mChartData.setValueLabelTypeface(Typeface.MONOSPACE);
        mChartData.setValueLabelBackgroundEnabled(false);

        // The window is sized from dataSource.size(), which counts the skipped nulls too.
        setupChartView(dataSource.size());
    }

    @Override
    protected ComboLineColumnChartData setupChartData() {
        mLines.clear();
        mLines.add(generateLine(mPoints));

        // Columns are generated from mPoints, so the points must be filled before this call.
        ComboLineColumnChartData chartData = new ComboLineColumnChartData(generateColumnData(), new LineChartData(mLines));

        return chartData;
    }

    @Override
    protected void setupChartView(int axis) {
        // With n values the window spans (n - 1) * xPercent units; for example, 5 values with
        // xPercent 1 give a right edge of 4 plus padding.
        Viewport viewport = setupViewport((axis - 1) * xPercent);

        // The same viewport is used as both maximum and current, so the whole data range is shown
        // at once.
        mChartView.setComboLineColumnChartData(mChartData);
        mChartView.setMaximumViewport(viewport);
        mChartView.setCurrentViewport(viewport);
        mChartView.setMaximumViewport(viewport);
        mChartView.setCurrentViewport(viewport);
    }

    @Override
    public void setupEmptyView() {
        resetChartView();

        xPercent = 1.0f;
        minHeight = 0.0f;
        maxHeight = 100.0f;

        // X labels are set here for maxAxis - 1 slots, then set again below from the filled point
        // count.
        axisX.setValues(generateAxisXValues(maxAxis - 1));
        axisY.setValues(generateAxisYValues(maxAxis));

        for (int index = 0; index < maxAxis - 1; ++index) {
            PointValue value = generatePoint(0.0);
            // Placeholder points are transparent, so only the axes stay visible.
            value.setPointColor(Color.parseColor("#00000000"));
            mPoints.add(value);
        }

        axisX.setValues(generateAxisXValues(mPoints.size()));
        axisY.setValues(generateAxisYValues(maxAxis));

        mLines.clear();
        mLines.add(generateLine(mPoints).setPointColor(Color.parseColor("#00000000"))
                .setColor(Color.parseColor("#00000000"))
                .setHasLabels(false));

        mChartData = new ComboLineColumnChartData(generateColumnData(), new LineChartData(mLines));
        mChartData.setAxisXBottom(axisX);
        mChartData.setAxisYLeft(axisY);
        mChartData.setValueLabelBackgroundEnabled(false);

        setupChartView(mPoints.size());
    }


    private ColumnChartData generateColumnData() {
        List<Column> columns = new ArrayList<>();

        for (int i = 0; i < mPoints.size(); ++i) {
            columns.add(new Column(generateSubColumnData(mPoints.get(i).getY())));
        }

        ColumnChartData columnChartData = new ColumnChartData(columns);
        return columnChartData;
    }

    @NonNull
    private List<SubcolumnValue> generateSubColumnData(float value) {
        List<SubcolumnValue> subColumns = new ArrayList<>();
        SubcolumnValue subcolumnValue = new SubcolumnValue(value,
                Color.parseColor(columnColor == null ? "#beddc6" : columnColor));
        subColumns.add(subcolumnValue);
        return subColumns;
    }

    /**
     * 设置滚动窗口
     */
    protected Viewport setupViewport(float mPositon) {
        Viewport viewport;
        // Half a unit of padding on each side keeps the first and last columns from being clipped,
        // and the top sits 10% above TOP. In the full-width branch the right padding is a fixed
        // 0.5, which equals xPercent * 0.5 when xPercent is 1. For example, mPositon 4 gives left
        // -0.5 and right 4.5.
        if (mPositon < (maxAxis - 1) * xPercent) {
            viewport = new Viewport(-xPercent * 0.5f, TOP * 1.1f, mPositon + xPercent * 0.5f, 0);
        } else {
            viewport = new Viewport(-xPercent * 0.5f, TOP * 1.1f, mPositon + 0.5f, 0);
        }
        return viewport;
    }
}

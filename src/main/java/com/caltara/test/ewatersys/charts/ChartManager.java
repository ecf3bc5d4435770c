/*
 * Builds and configures charts from a chart library. Static helpers give line, column and combo
 * views empty data, shared default axes and a padded viewport, and apply a fixed set of touch and
 * scroll flags. Axis X and axis Y are built once and cached in static fields, so every view set up
 * here receives the same two Axis objects, and a change to one shows in all of them. Instance
 * helpers build a line chart from a list: the list size gives the points, the points give the axes
 * and a line, those form LineChartData, and a viewport is then applied to the view.
 */
package com.caltara.test.ewatersys.charts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chingteach.chartlibrary.gesture.ContainerScrollType;
import com.chingteach.chartlibrary.model.Axis;
import com.chingteach.chartlibrary.model.AxisValue;
import com.chingteach.chartlibrary.model.Column;
import com.chingteach.chartlibrary.model.ColumnChartData;
import com.chingteach.chartlibrary.model.ComboLineColumnChartData;
import com.chingteach.chartlibrary.model.Line;
import com.chingteach.chartlibrary.model.LineChartData;
import com.chingteach.chartlibrary.model.PointValue;
import com.chingteach.chartlibrary.model.SubcolumnValue;
import com.chingteach.chartlibrary.model.ValueShape;
import com.chingteach.chartlibrary.model.Viewport;
import com.chingteach.chartlibrary.view.AbstractChartView;
import com.chingteach.chartlibrary.view.ColumnChartView;
import com.chingteach.chartlibrary.view.ComboLineColumnChartView;
import com.chingteach.chartlibrary.view.LineChartView;

import java.util.ArrayList;
import java.util.List;

public class ChartManager {

    /**
     * Created lazily by generateAxisX and then returned unchanged to every caller, so all charts
     * set up by this class share it.
     */
    private static Axis axisX;
    private static Axis axisY;
    /**
     * Number of ticks on each default axis, and of placeholder columns or points made by the
     * static generators.
     */
    private static final int maxAxis = 6;
    private static final int maxHeight = 100;

    /**
     * Applies each flag to the view in turn and starts the data animation only after all of them
     * are set.
     */
    private static void initChartView(AbstractChartView chartView, boolean isInteractive, boolean
            isScrollEnabled, boolean isValueTouchEnabled, boolean focusableInTouchMode, boolean
                                              isValueSelectionEnabled, boolean isZoomEnabled,
                                      boolean isViewportCalculationEnabled, boolean
                                              isContainerScrollEnabled, ContainerScrollType
                                              containerScrollType) {
        chartView.setInteractive(isInteractive);
        chartView.setScrollEnabled(isScrollEnabled);
        chartView.setValueTouchEnabled(isValueTouchEnabled);
        chartView.setFocusableInTouchMode(focusableInTouchMode);
        chartView.setValueSelectionEnabled(isValueSelectionEnabled);
        chartView.setZoomEnabled(isZoomEnabled);
        chartView.setViewportCalculationEnabled(isViewportCalculationEnabled);
        chartView.setContainerScrollEnabled(isContainerScrollEnabled, containerScrollType);
        chartView.startDataAnimation();
    }

    /**
     * Turns on touch, scroll, focus and horizontal container scrolling, and turns off value
     * selection and zoom. Only isViewportCalculationEnabled is left to the caller.
     */
    public static void initChartView(AbstractChartView chartView, boolean
            isViewportCalculationEnabled) {
        initChartView(chartView, true, true, true, true, false,
                false, isViewportCalculationEnabled, true, ContainerScrollType.HORIZONTAL);
    }

    @NonNull
    public static void setupChartView(LineChartView chartView) {
        // Holds no lines, only the default bottom and left axes.
        LineChartData chartData = new LineChartData();
        chartData.setAxisXBottom(generateAxisX());
        chartData.setAxisYLeft(generateAxisY());
        // initViewport(100, 5) gives left -0.4167, top 108.33, right 5.4167 and bottom 0, which
        // covers x ticks 0..5 and y ticks 0..100 with a one-twelfth margin.
        Viewport viewport = initViewport(100, 5);
        chartView.setLineChartData(chartData);
        chartView.setCurrentViewport(viewport);
        chartView.setMaximumViewport(viewport);
    }

    @NonNull
    public static void setupChartView(ColumnChartView chartView) {
        ColumnChartData chartData = new ColumnChartData();
        chartData.setAxisXBottom(generateAxisX());
        chartData.setAxisYLeft(generateAxisY());
        Viewport viewport = initViewport(100, 5);
        // Unlike the line chart setup, this one applies the viewports before the data.
        chartView.setMaximumViewport(viewport);
        chartView.setCurrentViewport(viewport);
        chartView.setColumnChartData(chartData);
    }

    @NonNull
    public static void setupChartView(ComboLineColumnChartView chartView) {
        ComboLineColumnChartData chartData = new ComboLineColumnChartData();
        chartData.setAxisXBottom(generateAxisX());
        chartData.setAxisYLeft(generateAxisY());
        Viewport viewport = initViewport(100, 5);
        chartView.setMaximumViewport(viewport);
        chartView.setCurrentViewport(viewport);
        chartView.setComboLineColumnChartData(chartData);
    }


    @NonNull
    private static Axis generateAxisX() {
        // Later calls return the cached axis, so its tick values are computed only once while the
        // class stays loaded.
        if (axisX != null) {
            return axisX;
        }
        axisX = initAxis();     // horizontal axis
        List<AxisValue> axisXValues = new ArrayList<>();
        for (int i = 0; i < maxAxis; i++) {
            // Position i gets label i + 1, so ticks 0..5 read 1..6.
            axisXValues.add(new AxisValue(i, String.valueOf(i + 1).toCharArray()));
        }
        return axisX.setValues(axisXValues);
    }

    @NonNull
    private static Axis generateAxisY() {
        if (axisY != null) {
            return axisY;
        }
        axisY = initAxis();    // vertical axis
        List<AxisValue> axisYValues = new ArrayList<>();
        int avg = 20;

        for (int i = 0; i < maxAxis; i++) {
            // Ticks sit at 0, 20, 40, 60, 80 and 100, and each label carries a trailing space, as
            // in "40 ".
            axisYValues.add(new AxisValue(i * avg, (i * avg + " ").toCharArray()));
        }
        return axisY.setValues(axisYValues);
    }

    @NonNull
    private static Axis initAxis() {
        // Grey text and separation line with no grid lines, shared by both default axes.
        return new Axis().setMaxLabelChars(3)
                .setTypeface(Typeface.DEFAULT)
                .setTextColor(Color.parseColor("#666666"))
                .setHasLines(false)
                .setHasSeparationLine(true)
                .setLineColor(Color.parseColor("#666666"));
    }

    @NonNull
    public static Viewport initViewport(float top, float right) {
        // Adds a margin of one twelfth of each extent on the left, top and right and keeps the
        // bottom at 0; for example, top 60 and right 12 give left -1, top 65 and right 13.
        return new Viewport(-(right / 12f), top + top / 12f, right + right / 12f, 0);
    }

    private static ColumnChartData generateColumnData() {
        // Makes six columns, each with one zero-height subcolumn, which matches the six default x
        // ticks.
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < maxAxis; i++) {
            List<SubcolumnValue> subColumns = new ArrayList<>();
            SubcolumnValue subcolumnValue = new SubcolumnValue(0.0f);
            subColumns.add(subcolumnValue);

            columns.add(new Column(subColumns));
        }
        ColumnChartData columnChartData = new ColumnChartData(columns);
        return columnChartData;
    }


    private static LineChartData generateLineData() {
        List<Line> lines = new ArrayList<>();
        List<PointValue> pointValues = new ArrayList<>();
        // All six points sit at (0, 0), so the line is drawn as a single spot at the origin.
        for (int i = 0; i < maxAxis; i++) {
            pointValues.add(new PointValue(0f, 0f));
        }
        lines.add(new Line(pointValues));
        LineChartData lineChartData = new LineChartData(lines);
        return lineChartData;
    }

    private void initCharData(LineChartView mChartView, List chartValue) {
        // Only the size of chartValue is read; point i is placed at (i, i) and labelled with i.
        List<PointValue> points = new ArrayList<PointValue>();
        for (int i = 0; i < chartValue.size(); i++) {
            points.add(generatePoint(i, i));
        }
        // The Y axis gets at most 5 ticks and the X axis at most 12, fewer of each when there are
        // fewer points, and labels are limited to two characters.
        Axis AxisY = initAxis(5, points, 2);
        Axis AxisX = initAxis(12, points, 2);
        List<Line> lines = new ArrayList<>();
        lines.add(generateLine(points));
        LineChartData chartData = generateChartData(lines, AxisX, AxisY);
        initCharData(mChartView, chartData);
    }

    private PointValue generatePoint(float x, float y, int pointColor, String label) {
        // Zero means no colour was given and falls back to grey; a null label falls back to the y
        // value as text, such as "3.0".
        int color = pointColor != 0 ? pointColor : Color.parseColor("#666666");
        String text = label != null ? label : String.valueOf(y);

        PointValue pointValue = new PointValue(x, y);
        pointValue.setPointColor(color);
        pointValue.setLabel(text);
        return pointValue;
    }

    private PointValue generatePoint(int position, int value) {
        // Passes the integer as the label text, so the label reads "3" rather than the float form
        // "3.0".
        return generatePoint(position, value, 0, String.valueOf(value));
    }

    private Axis initAxis(List<AxisValue> axisValues, int textSize, int textColor,
                          int lineColor, int maxLabelChars, boolean isInside, boolean
                                          hasLines,
                          boolean hasSeparationLine, String name) {

        // Zero colours fall back to the same grey the default axes use.
        int resolvedTextColor = textColor != 0 ? textColor : Color.parseColor("#666666");
        int resolvedLineColor = lineColor != 0 ? lineColor : Color.parseColor("#666666");
        Axis axis = new Axis()
                .setValues(axisValues)
                .setTextSize(textSize)
                .setTextColor(resolvedTextColor)
                .setLineColor(resolvedLineColor)
                .setTypeface(Typeface.DEFAULT)
                .setMaxLabelChars(maxLabelChars)
                .setInside(isInside)
                .setHasLines(hasLines)
                .setHasSeparationLine(hasSeparationLine);
        // The name is set only when it is non-null and non-empty; otherwise the axis stays
        // unnamed.
        if (!TextUtils.isEmpty(name)) {
            axis.setName(name);
        }
        return axis;
    }

    private Axis initAxis(int maxAxis, List<PointValue> points, int maxLabelChars) {
        // Uses a fixed style: text size 12, default grey, labels outside, grid lines on, no
        // separation line and no name.
        return initAxis(generateAxisValues(maxAxis, points), 12, 0, 0, maxLabelChars,
                false, true, false, null);
    }

    private List<AxisValue> generateAxisValues(int maxAxis, List<PointValue> points) {
        // The parameter hides the static maxAxis. The tick count is the point count when maxAxis
        // is 0 or larger than the point count, and maxAxis otherwise: 8 points with maxAxis 5 give
        // ticks 0..4, 3 points give 0..2, and no points give none.
        maxAxis = maxAxis == 0 || points.size() < maxAxis ? points.size() : maxAxis;
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < maxAxis; i++) {
            // Each tick sits at index i and is labelled with the same number.
            axisValues.add(new AxisValue(i).setValue(i).setLabel(String.valueOf(i)));
        }
        return axisValues;
    }

    private Line generateLine(List<PointValue> points, int color, int pointColor, int pointRadius,
                              int strokeWidth, boolean isCubic, boolean isFilled, boolean hasLines,
                              boolean hasPoints, boolean hasLabels, boolean
                                      hasLabelsOnlyForSelected) {
        Line line = new Line(points);
        line.setColor(color)
                .setPointColor(pointColor)
                .setPointRadius(pointRadius)
                .setStrokeWidth(strokeWidth)
                .setCubic(isCubic)
                .setFilled(isFilled)
                .setHasLines(hasLines)
                .setHasPoints(hasPoints)
                .setShape(ValueShape.CIRCLE)
                .setHasLabels(hasLabels)
                .setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
        return line;
    }

    private Line generateLine(List<PointValue> points) {
        // Defaults are colour, point colour, point radius and stroke width all 0, straight
        // segments, a filled area, lines and points shown, and value labels off.
        return generateLine(points, 0, 0, 0, 0, false, true, true, true, false, false);
    }

    private LineChartData generateChartData(List<Line> lines, Axis axisX, Axis axisY, Axis
            axisXTop, Axis axisYRight) {
        LineChartData lineChartData = new LineChartData(lines);
        lineChartData.setAxisYLeft(axisY);
        lineChartData.setAxisXBottom(axisX);
        // The top and right axes are optional and are set only when given.
        if (axisXTop != null) {
            lineChartData.setAxisXTop(axisXTop);
        }
        if (axisYRight != null) {
            lineChartData.setAxisYRight(axisYRight);
        }
        return lineChartData;
    }

    private LineChartData generateChartData(List<Line> lines, Axis axisX, Axis
            axisY) {
        return generateChartData(lines, axisX, axisY, null, null);
    }

    private void initCharData(LineChartView lineChartView, LineChartData lineChartData) {
        // initViewport(0, 50) spans x from about -4.17 to 54.17, with top and bottom both at 0.
        Viewport viewport = initViewport(0, 50);
        lineChartView.setLineChartData(lineChartData);
        // The animated change is requested first, the direct call that follows sets the same
        // viewport, and the maximum viewport is set last.
        lineChartView.setCurrentViewportWithAnimation(viewport);
        lineChartView.setCurrentViewport(viewport);
        lineChartView.setMaximumViewport(viewport);
    }
}

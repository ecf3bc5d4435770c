/*
 * Fills a column chart view from lists or maps of numbers, turning each value into one column with
 * a single coloured subcolumn and a visible value label. Each update method first sets the scale
 * fields inherited from ChartAdapter (xPercent, yPercent, maxHeight, TOP, mPosition). It then
 * fills the inherited axisX and axisY, stores a new ColumnChartData in mChartData and calls
 * setupChartView. setupChartView reads those fields to size the viewport from the column count and
 * then hands the data to the view. The empty view builds transparent zero-height columns from
 * mPoints so the axes still appear.
 */
package com.caltara.test.ewatersys.charts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import com.chingteach.chartlibrary.model.AxisValue;
import com.chingteach.chartlibrary.model.Column;
import com.chingteach.chartlibrary.model.ColumnChartData;
import com.chingteach.chartlibrary.model.PointValue;
import com.chingteach.chartlibrary.model.SubcolumnValue;
import com.chingteach.chartlibrary.model.Viewport;
import com.chingteach.chartlibrary.view.ColumnChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ColumnChartAdapter extends ChartAdapter<ColumnChartView, ColumnChartData> {


    public ColumnChartAdapter(ColumnChartView chartView, DataType dataType, AxisType axisType) {
        super(chartView, dataType, axisType);
    }

    @Override
    public void updateChartData(List<Double> data, float maxHeight) {
        // Fixes column spacing at one x unit before the superclass fills the chart.
        xPercent = 1.0f;
        super.updateChartData(data, maxHeight);
    }


    public void updateChartData(List<Double> data, float max, List<AxisValue> xAxis) {
        xPercent = 1.0f;
        // This is one y tick step: if maxAxis were 6, a max of 50 would give 10, the step
        // createAxisYValues uses for tick positions.
        yPercent = max / (maxAxis - 1);
        maxHeight = max;
        // Rounded up for the viewport top: a max of 49.2 gives TOP 50, and setupViewport then puts
        // the top at 1.1 × 50 = 55.
        TOP = (int) Math.ceil(max);
        mPosition = 0;
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            List<SubcolumnValue> subValues = new ArrayList<>();
            // Unboxing a null element throws NullPointerException, and every column gets the same
            // fixed colour.
            SubcolumnValue subColumn = new SubcolumnValue((float) (data.get(i) * 1));
            subColumn.setColor(Color.parseColor("#0671bf"));
            subValues.add(subColumn);
            columns.add(new Column(subValues).setHasLabels(true).setHasLabelsOnlyForSelected(false));
            // mPosition is reset above, so it counts only the columns added by this call.
            mPosition++;
        }
        // Column i is drawn at x = i, so xAxis labels line up with columns when their values are
        // those indices.
        axisX.setValues(xAxis).setHasSeparationLine(true);
        // A max of 1 or less gets decimal labels from createAxisYValues, and a larger max uses the
        // inherited generator.
        axisY.setValues(max <= 1 ? createAxisYValues() : generateAxisYValues(maxAxis)).setHasSeparationLine(true);
        mChartData = new ColumnChartData(columns);
        mChartData.setAxisXBottom(axisX);
        mChartData.setAxisYLeft(axisY);
        setupChartView(mPosition);
    }

    public void updateChartDataWithColor(List<Double> data, float max, List<AxisValue> xAxis, List<String> colors) {
        xPercent = 1.0f;
        yPercent = max / (maxAxis - 1);
        maxHeight = max;
        TOP = (int) Math.ceil(max);
        mPosition = 0;
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            List<SubcolumnValue> subValues = new ArrayList<>();
            SubcolumnValue subColumn = new SubcolumnValue((float) (data.get(i) * 1));
            // colors needs an entry for every data index, each a string Color.parseColor accepts;
            // a shorter list throws IndexOutOfBoundsException, and an unknown colour throws
            // IllegalArgumentException.
            subColumn.setColor(Color.parseColor(colors.get(i)));
            subValues.add(subColumn);
            columns.add(new Column(subValues).setHasLabels(true).setHasLabelsOnlyForSelected(false));
            mPosition++;
        }
        axisX.setValues(xAxis).setHasSeparationLine(true);
        axisY.setValues(max <= 1 ? createAxisYValues() : generateAxisYValues(maxAxis)).setHasSeparationLine(true);
        mChartData = new ColumnChartData(columns);
        mChartData.setAxisXBottom(axisX);
        mChartData.setAxisYLeft(axisY);
        setupChartView(mPosition);
    }

    /**
     * Tick positions and labels use the same step, maxHeight / (maxAxis - 1). When maxHeight is at
     * least 1, the last label is forced to its integer part.
     */
    protected List<AxisValue> createAxisYValues() {
        // Tick positions use yPercent and labels use this step, so both must come from the same
        // maximum, which the update methods set before calling here. Labels come from
        // String.valueOf of a double, so they read like "0.0".
        double avg = maxHeight / (maxAxis - 1);
        List<AxisValue> axisYValues = new ArrayList<>();
        for (int i = 0; i < maxAxis; i++) {
            if (i < maxAxis - 1) {
                axisYValues.add(new AxisValue(i * yPercent).setLabel(String.valueOf(i * avg)));
            } else {
                axisYValues.add(new AxisValue(i * yPercent).setLabel(maxHeight < 1 ? String.valueOf(i * avg) : String.valueOf((int) maxHeight)));
            }
        }
        return axisYValues;
    }

    public void updateChartData(Map<String, Double> data) {
        mPosition = 0;
        // maxHeight ends at 100 or the largest value, whichever is larger: values 40 and 250 give
        // 250.
        maxHeight = 100.0f;
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisXValues = new ArrayList<>();
        // Columns follow the key set's iteration order, so their left-to-right order is whatever
        // order the map yields.
        Set<String> keys = data.keySet();
        for (String key : keys) {
            List<SubcolumnValue> subValues = new ArrayList<>();
            Double temp = data.get(key);
            // A null value is drawn as a zero-height column.
            temp = temp == null ? 0 : temp;
            if (maxHeight < temp) {
                maxHeight = temp.floatValue();
            }
            // The key text becomes the x label of the column at index mPosition.
            axisXValues.add(new AxisValue(mPosition, key.toCharArray()));
            SubcolumnValue subColumn = new SubcolumnValue(temp.floatValue());
            subColumn.setColor(Color.parseColor("#b986cc"));
            subValues.add(subColumn);
            columns.add(new Column(subValues).setHasLabels(true).setHasLabelsOnlyForSelected(false));
            mPosition++;
        }

        axisX.setValues(axisXValues).setHasSeparationLine(true);
        axisY.setValues(generateAxisYValues(maxAxis)).setHasSeparationLine(true);
        mChartData = new ColumnChartData(columns);
        mChartData.setAxisYLeft(axisY);
        mChartData.setAxisXBottom(axisX);
        mChartData.setValueLabelTextSize(8);
        // value labels are hidden when there are many columns or long labels
        mChartData.setValueLabelsTextColor(mPosition <= 7 && labelLength < 5 ? Color.BLACK : Color.TRANSPARENT);
        mChartData.setValueLabelTypeface(Typeface.MONOSPACE);
        mChartData.setValueLabelBackgroundEnabled(false);

        // xPercent and TOP are not set in this method, so the viewport uses the values from the
        // last call that set them.
        setupChartView(mPosition);
    }

    @Override
    protected ColumnChartData setupChartData() {
        return generateColumnData();
    }

    @Override
    protected void setupChartView(int position) {
        // The right edge is the last column's position: 4 columns with xPercent 1 give 3.
        Viewport viewport = setupViewport(xPercent * (position - 1));
        mChartView.setMaximumViewport(viewport);
        mChartView.setCurrentViewport(viewport);
        mChartView.setColumnChartData(mChartData);
    }

    @Override
    public void setupEmptyView() {
        resetChartView();
        xPercent = 1.0f;
        minHeight = 0;
        maxHeight = 100.0f;

        // The axes are set here and again below once mPoints is filled, and the later values are
        // the ones that take effect.
        axisX.setValues(generateAxisXValues(maxAxis - 1));
        axisY.setValues(generateAxisYValues(maxAxis));
        for (int i = 0; i < maxAxis - 1; i++) {
            // maxAxis - 1 points at height 0, drawn fully transparent, give the empty chart its
            // placeholder columns.
            PointValue pointValue = generatePoint(0.0);
            pointValue.setPointColor(Color.parseColor("#00000000"));
            mPoints.add(pointValue);
        }
        axisX.setValues(generateAxisXValues(mPoints.size()));
        axisY.setValues(generateAxisYValues(maxAxis));
        mChartData = generateColumnData();
        mChartData.setAxisXBottom(axisX);
        mChartData.setAxisYLeft(axisY);
        setupChartView(mPoints.size());
    }

    private ColumnChartData generateColumnData() {
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < mPoints.size(); i++) {
            // Each column's height is the y of its point, and it is painted fully transparent.
            columns.add(new Column(generateSubColumnData(mPoints.get(i).getY())));
        }
        ColumnChartData columnChartData = new ColumnChartData(columns);
        return columnChartData;
    }

    @NonNull
    private List<SubcolumnValue> generateSubColumnData(float value) {
        List<SubcolumnValue> subColumns = new ArrayList<>();
        SubcolumnValue subcolumnValue = new SubcolumnValue(value, Color.parseColor("#00000000"));
        subColumns.add(subcolumnValue);
        return subColumns;
    }


    private ColumnChartData generateColumnData(List<Float> values) {
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            columns.add(new Column(generateSubColumnData(values.get(i))));
        }
        ColumnChartData columnChartData = new ColumnChartData(columns);
        return columnChartData;
    }

    protected Viewport setupViewport(float position) {
        if (position < xPercent * (maxAxis - 1)) {
            // Adds half a step of padding on both sides of the column centres 0..position; with
            // TOP 50, position 3 and xPercent 1, the viewport is left -0.5, top 55, right 3.5 and
            // bottom 0.
            return new Viewport(-0.5f * xPercent, 1.1f * TOP, position + 0.5f * xPercent, 0);
        }
        // Beyond the default tick range, the right padding is a fixed 0.5 instead of half of
        // xPercent, and the two branches agree when xPercent is 1.
        return new Viewport(-0.5f * xPercent, 1.1f * TOP, position + 0.5f, 0);
    }
}

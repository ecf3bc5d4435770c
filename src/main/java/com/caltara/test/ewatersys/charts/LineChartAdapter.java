/*
 * Keeps a single line chart on a LineChartView in step with incoming values, using the point list,
 * line list, axes and sizing fields from ChartAdapter. Three single-value update methods each
 * append one point to mPoints and rebuild both axes and the one line. They then scroll the view to
 * a fixed-width window ending at the newest point, and differ only in label style, fill and the
 * order of the last two steps. updataChartData instead rebuilds a stepped two-line chart from a
 * whole list. setupEmptyView fills the chart with invisible zero points and sizes it through
 * setupChartView and setupViewport.
 */
package com.caltara.test.ewatersys.charts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.chingteach.chartlibrary.model.AxisValue;
import com.chingteach.chartlibrary.model.Line;
import com.chingteach.chartlibrary.model.LineChartData;
import com.chingteach.chartlibrary.model.PointValue;
import com.chingteach.chartlibrary.model.ValueShape;
import com.chingteach.chartlibrary.model.Viewport;
import com.chingteach.chartlibrary.view.LineChartView;

import java.util.ArrayList;
import java.util.List;

//折线图
public class LineChartAdapter extends ChartAdapter<LineChartView, LineChartData>{


    public LineChartAdapter(LineChartView chartView, DataType dataType, AxisType axisType) {
        super(chartView, dataType, axisType);
    }


    @Override
    public void updateChartData(List<Double> newPoints, float newYHeight) {
        super.updateChartData(newPoints, newYHeight);
    }

    @Override
    public void updateChartData(List<Double> newPoints, float minHeight, float maxHeight) {
        super.updateChartData(newPoints, minHeight, maxHeight);
    }

    /**
     * 追加单个点并刷新
     */
    public void updateChartData(Double yValue, float minHeight, float maxHeight, Double cupperHeight,
                                Double wupperHeight, Double wunderHeight, Double cunderHeight) {
        // All six bounds are stored before the point is generated, so any use of them by
        // generatePoint or the axis builders in this call sees the new values.
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.cupperHeight = cupperHeight;
        this.wupperHeight = wupperHeight;
        this.wunderHeight = wunderHeight;
        this.cunderHeight = cunderHeight;
        // hasPointGrade is switched on only around this one generatePoint call and reset right
        // after, so points built by other paths see it off.
        mDataType.hasPointGrade = true;
        mPoints.add(generatePoint(yValue));
        mDataType.hasPointGrade = false;
        // The X axis is rebuilt from the new point count on every append, while the Y axis always
        // gets maxAxis values.
        axisX.setValues(generateAxisXValues(mPoints.size()));
        axisY.setValues(generateAxisYValues(maxAxis));
        // Clearing first keeps exactly one line, drawn from the full point list with labels on.
        mLines.clear();
        mLines.add(generateLine(mPoints).setPointRadius(2).setHasLabels(true));

        mChartData = new LineChartData(mLines);
        mChartData.setAxisYLeft(axisY);
        mChartData.setAxisXBottom(axisX);
        mChartData.setValueLabelTextSize(1);

        // Value labels are made transparent, and so hidden, when mPosition exceeds 7 or
        // labelLength exceeds 4; otherwise they are white.
        mChartData.setValueLabelsTextColor(mPosition>7||labelLength>4?Color.TRANSPARENT:Color.WHITE);
        mChartData.setValueLabelTypeface(Typeface.MONOSPACE);
        mChartData.setValueLabelBackgroundEnabled(false);
        mChartView.setLineChartData(mChartData);

        // The window is 5*xPercent wide and stays anchored at 0 until the last x reaches that
        // width, then trails the newest point; a last x of 8*xPercent gives a window from
        // 3*xPercent to 8*xPercent. The maximum and current viewport are set to the same window,
        // which pins the view there.
        float lastXValue = mPoints.get(mPoints.size()-1).getX();
        Viewport viewport = lastXValue < 5*xPercent ?
                new Viewport(0, TOP*1.1f, 5*xPercent, 0) :
                new Viewport(lastXValue - 5*xPercent, TOP*1.1f, lastXValue, 0);
        mChartView.setMaximumViewport(viewport);
        mChartView.setCurrentViewport(viewport);
    }


    /**
     * Follows the same append-and-scroll steps as the seven-argument updateChartData, but fills
     * the line, uses size-8 gray labels, and sets the viewport before attaching the new data to
     * the view.
     */
    public void updateChartDataForWater(Double yValue, float minHeight, float maxHeight, Double cupperHeight,
                                        Double wupperHeight, Double wunderHeight, Double cunderHeight) {
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.cupperHeight = cupperHeight;
        this.wupperHeight = wupperHeight;
        this.wunderHeight = wunderHeight;
        this.cunderHeight = cunderHeight;
        mDataType.hasPointGrade = true;
        mPoints.add(generatePoint(yValue));
        mDataType.hasPointGrade = false;
        axisX.setValues(generateAxisXValues(mPoints.size()));
        axisY.setValues(generateAxisYValues(maxAxis));
        mLines.clear();
        mLines.add(generateLine(mPoints).setPointRadius(2).setHasLabels(true).setFilled(true));

        mChartData = new LineChartData(mLines);
        mChartData.setAxisYLeft(axisY);
        mChartData.setAxisXBottom(axisX);
        mChartData.setValueLabelTextSize(8);

        mChartData.setValueLabelsTextColor(Color.GRAY);
        mChartData.setValueLabelTypeface(Typeface.MONOSPACE);
        mChartData.setValueLabelBackgroundEnabled(false);

        float lastXValue = mPoints.get(mPoints.size()-1).getX();
        Viewport viewport = lastXValue < 5*xPercent ?
                new Viewport(0, TOP*1.1f, 5*xPercent, 0) :
                new Viewport(lastXValue - 5*xPercent, TOP*1.1f, lastXValue, 0);
        mChartView.setMaximumViewport(viewport);
        mChartView.setCurrentViewport(viewport);

        mChartView.setLineChartData(mChartData);

    }

    /**
     * Follows the same steps again with size-6 labels in a fixed hex colour, also setting the
     * viewport before the data is attached.
     */
    public void updateChartData1(Double yValue, float minHeight, float maxHeight, Double cupperHeight,
                                Double wupperHeight, Double wunderHeight, Double cunderHeight) {
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.cupperHeight = cupperHeight;
        this.wupperHeight = wupperHeight;
        this.wunderHeight = wunderHeight;
        this.cunderHeight = cunderHeight;
        mDataType.hasPointGrade = true;
        mPoints.add(generatePoint(yValue));
        mDataType.hasPointGrade = false;
        axisX.setValues(generateAxisXValues(mPoints.size()));
        axisY.setValues(generateAxisYValues(maxAxis));
        mLines.clear();
        mLines.add(generateLine(mPoints).setPointRadius(2).setHasLabels(true));

        mChartData = new LineChartData(mLines);
        mChartData.setAxisYLeft(axisY);
        mChartData.setAxisXBottom(axisX);
        mChartData.setValueLabelTextSize(6);

        mChartData.setValueLabelsTextColor(Color.parseColor("#008416"));
        mChartData.setValueLabelTypeface(Typeface.MONOSPACE);
        mChartData.setValueLabelBackgroundEnabled(false);

        float lastXValue = mPoints.get(mPoints.size()-1).getX();
        Viewport viewport = lastXValue < 5*xPercent ?
                new Viewport(0, TOP*1.1f, 5*xPercent, 0) :
                new Viewport(lastXValue - 5*xPercent, TOP*1.1f, lastXValue, 0);
        mChartView.setMaximumViewport(viewport);
        mChartView.setCurrentViewport(viewport);

        mChartView.setLineChartData(mChartData);
    }

        /**
         * Rebuilds the chart from a whole list instead of appending. Value i sits at x = i*10 with
         * its y scaled by yPercent, and mPoints is left as it was.
         */
        public void updataChartData(List<Float> dataSource, Float maxHeight, Float minHeight) {
            this.maxHeight = maxHeight;
            this.minHeight = minHeight;
            List<PointValue> mPointValues = new ArrayList<>();


            for (int i = 0;i < dataSource.size();i++){
                PointValue pointValue = new PointValue(i*10, dataSource.get(i)*yPercent);
                // When a value differs from the one before it, an extra point at the same x with
                // the previous height is added first, which draws a vertical step; [2, 2, 5]
                // becomes (0,2) (10,2) (20,2) (20,5) before yPercent scaling.
                if (i > 0 && dataSource.get(i).floatValue() != dataSource.get(i-1).floatValue()){
                    PointValue pointValue1 = new PointValue(i*10, dataSource.get(i-1)*yPercent);
                    mPointValues.add(pointValue1);
                }
                mPointValues.add(pointValue);
            }
            List<Line> lines = new ArrayList<>();
            lines.add(setLine(mPointValues));
            Log.e("mLines",mLines.size()+" ");
            // mLines is replaced by the two-line list from setListLine before the chart data is
            // built from it.
            mLines = setListLine(mPointValues);
            mChartData = new LineChartData(mLines);
            // X labels are counted from mPointValues, which includes the inserted step points, so
            // [2, 2, 5] gets four labels at x 0 to 30.
            axisX.setValues(setAxisXLables(mPointValues.size()));
            axisY.setValues(setAxisYLables(3));
            mChartData.setAxisXBottom(axisX);
            mChartData.setAxisYLeft(axisY);
            mChartData.getAxisXBottom().setHasLines(false);
            mChartView.setLineChartData(mChartData);

            // An empty list still attaches the data but skips the viewport, since there is no last
            // point to read.
            if (mPointValues.isEmpty())
                return;
            float lastXValue = mPointValues.get(mPointValues.size()-1).getX();
            // Here the window is a fixed 50 units, five 10-unit steps, and stays anchored at 0
            // until the last x reaches 50.
            Viewport viewport = lastXValue < 50 ?
                    new Viewport(0, TOP*1.1f, 50, 0) :
                    new Viewport(lastXValue - 50, TOP*1.1f, lastXValue, 0);
            mChartView.setMaximumViewport(viewport);
            mChartView.setCurrentViewport(viewport);
        }


    /**
     * Builds one line from the given points with every style flag taken from mDataType, so all
     * lines made here share one look.
     */
    public Line setLine(List<PointValue> mPointValues){
        Line line = new Line(mPointValues);
        line.setColor(mDataType.lineColor);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(mDataType.isCubic);
        line.setFilled(mDataType.isFilled);
        line.setHasLabels(mDataType.hasLabels);
        line.setHasLabelsOnlyForSelected(mDataType.hasLabelsOnlyForSelected);
        line.setHasLines(mDataType.hasLines);
        line.setHasPoints(mDataType.hasPoints);
        line.setPointRadius(mDataType.pointRadius);
        line.setStrokeWidth(mDataType.strokeWidth);
        return line;
    }

    //两条线
    public List<Line> setListLine(List<PointValue> pointValues){
        // The second line holds a single point at (0,2) with point radius 0 and is otherwise
        // styled like the first through setLine.
        List<Line> lines = new ArrayList<>();

        lines.add(setLine(pointValues));

        List<PointValue> pointValues1 = new ArrayList<>();
        pointValues1.add(new PointValue(0,2));
        lines.add(setLine(pointValues1).setPointRadius(0));

        return lines;
    }


    /**
     * X轴Lables
     * */
    public List<AxisValue> setAxisXLables(int mAxisMax){
        // Adds one axis value per index at x = i*10, matching the spacing in updataChartData.
        // Labels count from 1, or are empty strings when hasAxisXLabel is off.
        List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
        for (int i = 0; i < mAxisMax; i++) {
            mAxisXValues.add(new AxisValue(i*10).setLabel(mAxisType.hasAxisXLabel ? String.valueOf(i+1) : ""));
        }
        return mAxisXValues;
    }

    /**
     * Y轴Lables
     * */
    public List<AxisValue> setAxisYLables(int mAxisMax){

        // Always yields five values whatever mAxisMax is; mAxisMax only divides the range into the
        // step shown on the middle labels. With min 0, max 30 and mAxisMax 3, avg is 10 and the
        // labels read 0.0, 10.0, 20.0, 30.0, 30.0. The division is in floating point, so mAxisMax
        // 0 gives an infinite or NaN step rather than an exception.
        Float avg = (maxHeight - minHeight)/mAxisMax;
        List<AxisValue> mAxisYValues = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            AxisValue axisValue;
            // The first value sits at minHeight unscaled and the last at maxHeight*yPercent. The
            // middle three sit at i*yPercent while their labels show i*avg.
            if (i == 0){
                axisValue = new AxisValue(minHeight).setLabel(String.valueOf(minHeight));
            }else if (i == 4){
                axisValue = new AxisValue(maxHeight*yPercent).setLabel(String.valueOf(maxHeight));
            }else {
                axisValue = new AxisValue(i*yPercent).setLabel(String.valueOf((i*avg)));
            }
            mAxisYValues.add(axisValue);
        }
        return mAxisYValues;
    }


    @Override
    protected LineChartData setupChartData() {
        // Resets mLines to one line over all current points and returns fresh chart data built on
        // that list.
        mLines.clear();
        mLines.add(generateLine(mPoints));

        return new LineChartData(mLines);
    }

    @Override
    protected void setupChartView(int mPointsNumber) {
        // Nothing is set when there are no points. Otherwise the window ends at the last point's
        // x, (mPointsNumber-1)*xPercent.
        if (mPoints.size() <= 0)
            return;
        Viewport viewport = setupViewport((mPointsNumber-1)*xPercent);
        mChartView.setLineChartData(mChartData);
        mChartView.setMaximumViewport(viewport);
        mChartView.setCurrentViewport(viewport);
        mChartView.setMaximumViewport(viewport);
        mChartView.setCurrentViewport(viewport);
    }

    @Override
    public void setupEmptyView()  {
        // Clears the view first, then fixes a 0 to 100 range for the placeholder.
        resetChartView();

        minHeight = 0;
        maxHeight = 100;

        // Adds maxAxis-1 zero points with alpha-0 colours, so the axes show with no visible data.
        for (int i = 0; i < maxAxis-1; ++i) {
            PointValue pointValue = generatePoint(0.0);
            pointValue.setPointColor(Color.parseColor("#00000000"));
            mPoints.add(pointValue);
        }
        axisX.setValues(generateAxisXValues(mPoints.size()));
        axisY.setValues(generateAxisYValues(maxAxis));
        mLines.clear();
        // Line and point colours have alpha 0 and labels are off, so only the axes remain visible.
        mLines.add(generateLine(mPoints)
                .setPointColor(Color.parseColor("#00000000"))
                .setColor(Color.parseColor("#00000000"))
                .setHasLabels(false));
        mChartData = new LineChartData(mLines);
        mChartData.setAxisXBottom(axisX);
        mChartData.setAxisYLeft(axisY);

        mChartData.setValueLabelBackgroundEnabled(false);
        // Passes the placeholder point count to setupChartView, which sizes the viewport from it.
        setupChartView(mPoints.size());
    }

    /**
     * The left edge is always a tenth of xPercent before 0. The right edge is padded by
     * 0.1*xPercent while the last x is below (maxAxis-1)*xPercent, and by a flat 0.1 otherwise.
     * The maxAxis-1 placeholder points from setupEmptyView end at (maxAxis-2)*xPercent, so they
     * take the first branch.
     */
    protected Viewport setupViewport(float lastXValue){
        return lastXValue < (maxAxis-1)*xPercent ?
                new Viewport(-xPercent*0.1f, TOP*1.1f, lastXValue+xPercent*0.1f, 0) :
                new Viewport(-xPercent*0.1f, TOP*1.1f, lastXValue+0.1f, 0);
    }

}

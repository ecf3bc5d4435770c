/*
 * Base for line charts that turns a list of Double readings into plotted points and axis labels.
 * The constructor applies the ViewType flags to the view and builds both axes plus empty point and
 * line lists. updateChartData then maps each value into the vertical range 0..TOP between
 * minHeight and maxHeight and places it horizontally at its slot index times xPercent. After
 * building the x and y labels it asks the subclass for fresh chart data through setupChartData and
 * finishes through setupChartView. mPosition, labelLength and mPoints carry over between calls
 * until resetChartView clears them. DataType and AxisType supply the per-screen line, point and
 * axis styling.
 */
package com.caltara.test.ewatersys.charts;

import android.graphics.Color;
import android.graphics.Typeface;

import com.chingteach.chartlibrary.gesture.ContainerScrollType;
import com.chingteach.chartlibrary.model.AbstractChartData;
import com.chingteach.chartlibrary.model.Axis;
import com.chingteach.chartlibrary.model.AxisValue;
import com.chingteach.chartlibrary.model.Line;
import com.chingteach.chartlibrary.model.PointValue;
import com.chingteach.chartlibrary.model.ValueShape;
import com.chingteach.chartlibrary.view.AbstractChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 图表适配器
 */

public abstract class ChartAdapter<V extends AbstractChartView,D extends AbstractChartData> {

    /**
     * Number of y-axis labels; with 5 they sit at 0, 25, 50, 75 and 100 because yPercent becomes
     * 100/4.
     */
    protected int maxAxis=5;
    /**
     * Horizontal gap between slots, so slot i is drawn at x = i * 8.
     */
    protected float xPercent=8f;
    /**
     * Set once in initChartData by integer division, for example 100/4 = 25 but 100/6 = 16, in
     * which case the top label lands at 96 rather than TOP.
     */
    protected float yPercent;
    /**
     * Index of the next slot; it advances for every value, null or not, and is also read when
     * choosing the label colour.
     */
    protected int mPosition=0;
    protected int labelLength=0;
    /**
     * Static and not final, so a change to it affects every adapter instance.
     */
    protected static int TOP=100;
    protected static final int BOTTOM=0;
    protected static final int LEFT=0;
    protected static final int RIGHT=100;
    /**
     * Lower and upper bounds of the value range that generatePoint stretches onto 0..TOP.
     */
    protected float minHeight=0f;
    protected float maxHeight = 100f;

    /**
     * Bounds read by isError; null means that side is unchecked, while resetChartView sets them to
     * 0.0, so afterwards both sides count as present.
     */
    protected Double wunderHeight,cunderHeight;
    /**
     * Upper bounds for isError (w) and isErrors (c), with the same null rule as the lower bounds.
     */
    protected Double wupperHeight,cupperHeight;

    /**
     * Replaced on every updateChartData by the subclass's setupChartData.
     */
    protected D mChartData;
    protected Axis axisX,axisY;
    protected List<Line> mLines;
    /**
     * Collects the points from every updateChartData call until resetChartView clears it.
     */
    protected List<PointValue> mPoints;

    protected ViewType mViewType;
    protected DataType mDataType;
    protected AxisType mAxisType;
    protected V mChartView;

    /**
     * Fields are assigned before initChartView and initChartData because both read them. An
     * override of initChartData runs before the subclass's own field initializers.
     */
    protected ChartAdapter(V chartView, ViewType viewType,DataType dataType,AxisType axisType) {
        mViewType=viewType;
        mDataType=dataType;
        mAxisType=axisType;
        mChartView=chartView;
        initChartView();
        initChartData();
    }
    protected ChartAdapter(V chartView, DataType dataType,AxisType axisType) {
        this(chartView,ViewType.DEFAULT,dataType,axisType);
    }
    /**
     * Clears the accumulated series state so the next update starts again at slot 0. minHeight and
     * maxHeight stay 0 until updateChartData sets them, and the axes and mChartData are left
     * unchanged.
     */
    public void resetChartView(){
        labelLength=0;
        wunderHeight=0.0;
        cunderHeight=0.0;
        wupperHeight=0.0;
        cupperHeight=0.0;
        mPosition=0;
        minHeight=0f;
        maxHeight=0f;
        mLines.clear();
        mPoints.clear();
    }

    /**
     * Uses 0 as the lower bound.
     */
    protected void updateChartData(List<Double>values,float maxHeight){
        updateChartData(values,0f,maxHeight);
    }
    /**
     * Example with min 0 and max 10 on [5.0, null, 20.0]: 5.0 plots at x 0, y 50; null skips slot
     * 1; 20.0 is out of range and plots as a red "err" point at x 16, y TOP. Three x labels are
     * built at 0, 8 and 16.
     */
    protected void updateChartData(List<Double>values, float minHeight, float maxHeight){
       this.minHeight=minHeight;
       this.maxHeight=maxHeight;
       // 避免最小值与最大值相等时除以零
       if (minHeight==maxHeight) this.minHeight=minHeight-1;
        // Counts null entries too, so the x axis keeps a slot for each missing reading.
        int mLength=values.size();
        for (Double value : values) {
            // Advancing mPosition without adding a point leaves an empty slot at that x position.
            if (value==null) {
                mPosition++;
                continue;
            }
            mPoints.add(generatePoint(value));
        }
        axisX.setValues(generateAxisXValues(mLength));
        axisY.setValues(generateAxisYValues(maxAxis));
        // The chart data must exist before the axes and label styles below are set on it.
        mChartData=setupChartData();
        mChartData.setAxisYLeft(axisY);
        mChartData.setAxisXBottom(axisX);

        // Longest label under 3 characters gets size 5, otherwise 3; "8.5" has length 3, so it
        // gets 3.
        mChartData.setValueLabelTextSize((labelLength < 3) ? 5 : 3);
        // Labels are white only while the slot count, including nulls and earlier uncleared calls,
        // is at most 8 and every label is shorter than 5 characters; otherwise they are
        // transparent.
        mChartData.setValueLabelsTextColor((mPosition<=8&&labelLength<5)?Color.WHITE:Color.TRANSPARENT);
        mChartData.setValueLabelTypeface(Typeface.MONOSPACE);
        mChartData.setValueLabelBackgroundEnabled(false);
        // The subclass receives the full slot count, including the nulls.
        setupChartView(mLength);
    }
    private void  initChartView(){
        mChartView.setInteractive(mViewType.isInteractive);           // 能否接收点击或触摸事件
        mChartView.setScrollEnabled(mViewType.isScrollEnabled);       // 能否响应滑动手势
        mChartView.setValueTouchEnabled(mViewType.isValueTouchEnabled);         // 点击后是否显示【选择值】
        mChartView.setFocusableInTouchMode(mViewType.focusableInTouchMode);
        mChartView.setValueSelectionEnabled(mViewType.isValueSelectionEnabled); //【选择值】模式开启
        mChartView.setZoomEnabled(mViewType.isZoomEnabled);           // 设置能否进行缩放
        mChartView.setViewportCalculationEnabled(mViewType.isViewportCalculationEnabled);     //设置图表是否应计算其视口X，Y轴的当前数据。
        mChartView.setContainerScrollEnabled(mViewType.isContainerScrollEnabled,mViewType.containerScrollType);
        // Runs after all the flags are set, once per adapter, from the constructor.
        mChartView.startDataAnimation();
    }
    protected void initChartData(){
        axisX=initAxisX();
        axisY=initAxisY();
        mLines=new ArrayList<>();
        mPoints=new ArrayList<>();
        // yPercent is fixed here, so changing maxAxis later does not move the y labels' positions.
        yPercent=TOP/(maxAxis-1);
    }
    /**
     * The x axis draws a separation line, while the y axis below does not.
     */
    private Axis initAxisX(){
        return new Axis()
                .setTypeface(Typeface.DEFAULT)
                .setMaxLabelChars(mAxisType.xMaxLabelChars)
                .setTextSize(10)//设置字体大小
                .setTextColor(mAxisType.xTextColor)
                .setLineColor(mAxisType.xLineColor)
                .setHasLines(mAxisType.xHasLies) // 是否显示辅助竖线
                .setHasSeparationLine(true);
    }
    private Axis initAxisY(){
      return new Axis()
              .setTypeface(Typeface.DEFAULT)
              .setTextSize(10)//设置字体大小
              .setMaxLabelChars(mAxisType.yMaxLabelChars)
              .setTextColor(mAxisType.yTextColor)
              .setLineColor(mAxisType.yLineColor)
              .setHasLines(mAxisType.yHasLies) // 是否显示辅助横线
              .setHasSeparationLine(false);
    }
    /**
     * Maps one value to a point at the current slot and always advances mPosition exactly once.
     * Values below minHeight are pinned to y 0 and values above maxHeight to TOP, both in red with
     * the label "err". These out-of-range values do not affect labelLength.
     */
    protected PointValue generatePoint(double value){
        if (value < minHeight) {
            PointValue pointValue=new PointValue(mPosition * xPercent, 0, Color.RED).setLabel("err");
            mPosition++;
            return pointValue;
        } else if (value > maxHeight) {
            PointValue pointValue= new PointValue(mPosition * xPercent, TOP, Color.RED).setLabel("err");
            mPosition++;
            return pointValue;
        }
        // Only in-range labels update labelLength, which later chooses the label size and colour.
        String label=""+formalData(value);
        if (labelLength<label.length()) labelLength=label.length();
        if (!mDataType.hasPointGrade) {
            // Linear scaling: with min 0, max 200 and value 50 the point sits at 50/200 * 100 =
            // 25.
            PointValue pointValue=new PointValue((mPosition * xPercent),(float) (value - minHeight) / (maxHeight - minHeight) * TOP,mDataType.pointColor)
                    .setLabel(label);
            mPosition++;
            return pointValue;
        } else {
            PointValue pointValue=new PointValue(mPosition * xPercent, (float) (value - minHeight) / (maxHeight - minHeight) * TOP)
                    .setLabel(label);
            // isErrors is checked first, so a value breaking both sets of bounds gets the first
            // colour; a value breaking only the w bounds gets the second, and all others get the
            // third.
            if (isErrors( value)) {
                pointValue.setPointColor(Color.parseColor("#e60012"));
            } else if (isError( value))  pointValue.setPointColor(Color.parseColor("#ff6e02"));
             else pointValue.setPointColor(Color.parseColor("#3576c4"));
            mPosition++;
            return pointValue;
        }
    }
    /**
     * Builds the label text for a point; values above 10000 lose their fraction, so 12345.67 gives
     * "12345".
     */
    private String formalData(double value){
        try {
            if (value > 10000) {
                return String.valueOf((int) value);
            }
            // Rounds to two decimals and parses back, so 3.14159 gives "3.14" and 2.5 stays "2.5".
            // In a locale using a comma separator the parse fails, and the unrounded value is
            // kept.
            value = Double.valueOf(new DecimalFormat("#.00").format(value));
        }catch (NumberFormatException e){}
        return String.valueOf(value);
    }
    /**
     * Strict comparisons against whichever w bounds are non-null: with bounds 2 and 8, the values
     * 1 and 9 fail but 2 and 8 pass.
     */
    private boolean isError(double value) {
        if (wunderHeight == null && wupperHeight == null) return false;
        else if (wupperHeight == null) {
            return value < wunderHeight;
        } else if (wunderHeight == null) {
            return value > wupperHeight;
        } else {
            return value < wunderHeight || value> wupperHeight;
        }
    }
    /**
     * Like isError but on the c bounds, and inclusive when both are set: with bounds 2 and 8 the
     * value 8 fails. With only an upper bound of 8, the value 8 passes.
     */
    private boolean isErrors(double value) {
        if (cupperHeight == null && cunderHeight == null) return false;
        else if (cunderHeight == null) {
            return value > cupperHeight;
        } else if (cupperHeight == null) {
            return value < cunderHeight;
        } else {
            return value >= cupperHeight || value <= cunderHeight;
        }
    }
    /**
     * Styles a line from the DataType flags; a line with a single point always gets radius 2
     * whatever pointRadius says.
     */
    protected Line generateLine(List<PointValue> values){
        Line line= new Line(values)
                .setCubic(mDataType.isCubic)
                .setFilled(mDataType.isFilled)
                .setColor(mDataType.lineColor)
                .setStrokeWidth(mDataType.strokeWidth)
                .setShape(ValueShape.CIRCLE)
                .setHasPoints(mDataType.hasPoints) // 是否显示点
                .setPointColor(mDataType.pointColor)
                .setPointRadius(values.size()==1?2:mDataType.pointRadius)
                .setHasLabels(mDataType.hasLabels) // 点的上方是否显示值
                .setHasLabelsOnlyForSelected(mDataType.hasLabelsOnlyForSelected);
        return line;
    }
    /**
     * One label per slot at i * xPercent, numbered from 1; for 3 slots the labels "1", "2", "3"
     * sit at 0, 8 and 16, or are empty when hasAxisXLabel is false.
     */
    protected List<AxisValue> generateAxisXValues(int maxLength) {
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < maxLength; ++i) {
            axisValues.add(new AxisValue(i*xPercent).setLabel(mAxisType.hasAxisXLabel?String.valueOf(i+1):""));
        }
        return axisValues;
    }
    /**
     * The first and last labels are the truncated bounds; middle labels step by len = (max - min)
     * / (mAxis - 1), for example 0 to 100 with 5 labels gives a step of 25.
     */
    protected List<AxisValue> generateAxisYValues(int mAxis) {
        float len=(maxHeight - minHeight) / (mAxis-1);
        List<AxisValue> temp= new ArrayList<>();
        for (int i = 0; i < mAxis; ++i) {
            if (i==0) {
                temp.add(new AxisValue(0).setLabel(String.valueOf((int)minHeight)));
            }else{
                if (i==mAxis-1) {
                    temp.add(new AxisValue(i * yPercent).setLabel(String.valueOf((int) maxHeight)));
                }else{
                    String mStr=String.valueOf(len);
                    // Uses one decimal when the step's integer part has one digit: a step of 2.5
                    // yields "2.5", "5.0", "7.5", while 25.0 yields "25", "50", "75".
                    if (mStr.substring(0,mStr.indexOf(".")+1).length()<=2&&mStr.substring(mStr.indexOf(".")).length()>=2){
                        mStr= new DecimalFormat("#0.0").format(minHeight+i*len);
                    }else{
                        mStr= String.valueOf((int)(minHeight+i*len));
                    }
                    temp.add(new AxisValue(i * yPercent).setLabel(mStr));
                }
            }
        }
       return temp;
    }

    protected abstract void setupChartView(int length);
    protected abstract D setupChartData();
    protected abstract void setupEmptyView();

    /**
     * Constructor arguments map to the fields in the same order.
     */
    public enum ViewType{
        /**
         * Interactive, value touch and focus in touch mode are on; scrolling, selection, zoom,
         * viewport calculation and container scrolling are off.
         */
        DEFAULT(true,false,true,
                true, false, false,
                false, false, ContainerScrollType.HORIZONTAL);

        protected boolean isInteractive;
        protected boolean isScrollEnabled;
        protected boolean isValueTouchEnabled;
        protected boolean focusableInTouchMode;
        protected boolean isValueSelectionEnabled;
        protected boolean isZoomEnabled;
        protected boolean isViewportCalculationEnabled;
        protected boolean isContainerScrollEnabled;
        protected ContainerScrollType containerScrollType;
        ViewType(boolean isInteractive,boolean isScrollEnabled,boolean isValueTouchEnabled,
                 boolean focusableInTouchMode, boolean isValueSelectionEnabled,boolean isZoomEnabled,
                 boolean isViewportCalculationEnabled,boolean isContainerScrollEnabled,ContainerScrollType containerScrollType) {
            this.isInteractive=isInteractive;
            this.isScrollEnabled=isScrollEnabled;
            this.isValueTouchEnabled=isValueTouchEnabled;
            this.focusableInTouchMode=focusableInTouchMode;
            this.isValueSelectionEnabled=isValueSelectionEnabled;
            this.isZoomEnabled=isZoomEnabled;
            this.isViewportCalculationEnabled=isViewportCalculationEnabled;
            this.isContainerScrollEnabled=isContainerScrollEnabled;
            this.containerScrollType=containerScrollType;
        }
    }

    /**
     * Per-screen line and point styling, with colours parsed once when the enum loads. A colour of
     * "#00000000" has zero alpha, so the points of PRODUCTION, PHARMACY_PRICE, PHARMACY_MANAGER,
     * REPORT_GENERATE and MAP_TRACK are drawn invisible.
     */
    public enum DataType{
        /**
         * Every constant passes false for hasPointGrade, so none of them reaches the graded
         * colouring in generatePoint.
         */
        DEFAULT(false, false, true,false, true,2,
                "#3576c4",true,2,"#3576c4", false,
                false),
        PRODUCTION(false, false, true,false, true,2,
                "#3576c4",true,0,"#00000000", false,
                false),
        WATER_MANAGER(false, false, true,false, true,2,
                "#3576c4",true,3,"#3576c4", false,
                false),
        PHARMACY_PRICE(false, false, true,false, true,2,
                "#7dbc8d",true,0,"#00000000", false,
                false),
        PHARMACY_MANAGER(false, false, true,false, true,2,
                "#7dbc8d",true,0,"#00000000", false,
                false),
        PHARMACY_REMAIN(false, false, true,false, false,2,
                "#eb6877",true,2,"#eb6877", false,
                false),
        REPORT_GENERATE(false, false, true,false, false,2,
                "#eb6877",true,2,"#00000000", false,
                false),
        MAP_TRACK(false, false, true,false, false,2,
                "#eb6877",true,2,"#00000000", false,
                false),
        OPERATING_COST(false, false, true,false, false,2,
                "#eb6877",true,2,"#eb6877", true,
                false),
        AFFAIR_TOTAL(false, false, true,false, false,2,
                "#eb6877",true,2,"#eb6877", false,
                false);
        /**
         * When true, generatePoint colours each point by isErrors and isError instead of using
         * pointColor.
         */
        public boolean hasPointGrade;
        public boolean hasLineGrade;

        // 是否绘制辅助线条
        protected boolean hasLines;
        //【是曲线】【还是直线】
        protected boolean isCubic;
        //【填充区域】
        protected boolean isFilled;
        //线条宽度
        protected int strokeWidth;

        protected int  lineColor;

        // 是否显示标示点（即对应的坐标点）
        protected boolean hasPoints;
        // 标示点形状大小
        protected int  pointRadius;
        /**
         * Used for ungraded points and as the line's point colour.
         */
        protected int  pointColor;
        // 点的上方是否显示数据
        protected boolean hasLabels;
        //是否只显示选中点的值，或者是显示所有点的值。
        protected boolean hasLabelsOnlyForSelected;
        /**
         * Argument order: point grading, line grading, helper lines, cubic, filled, stroke width,
         * line colour, points shown, point radius, point colour, labels, labels only for the
         * selection.
         */
        DataType(boolean hasPointGrade,boolean hasLineGrade, boolean hasLines,boolean isCubic, boolean isFilled,
                 int strokeWidth, String  lineColor,boolean hasPoints,int pointRadius, String  pointColor,
                 boolean hasLabels,boolean hasLabelsOnlyForSelected) {
            this.hasPointGrade=hasPointGrade;
            this.hasLineGrade=hasLineGrade;
            this.hasLines=hasLines;
            this.isCubic=isCubic;
            this.isFilled=isFilled;
            this.strokeWidth=strokeWidth;
            this.lineColor= Color.parseColor(lineColor);
            this.hasPoints=hasPoints;
            this.pointRadius=pointRadius;
            this.pointColor=Color.parseColor(pointColor);
            this.hasLabels=hasLabels;
            this.hasLabelsOnlyForSelected=hasLabelsOnlyForSelected;
        }

    }

    /**
     * Axis colours, label widths and helper-line flags per screen; only MAP_TRACK uses different
     * line colours, and WATER_MANAGER and REPORT_GENERATE allow 6 and 8 y-label characters.
     */
    public enum AxisType{
        DEFAULT("#666666","#666666","#666666","#666666",2,5,true,
                false,true),
        PRODUCTION("#666666","#666666","#666666","#666666",2,5,false,
                false,true),
        WATER_MANAGER("#666666","#666666","#666666","#666666",2,6,false,
                false,true),
        PHARMACY_PRICE("#666666","#666666","#666666","#666666",2,5,false,
                false,true),
        PHARMACY_MANAGER("#666666","#666666","#666666","#666666",2,5,false,
                false,true),
        PHARMACY_REMAIN("#666666","#666666","#666666","#666666",2,5,true,
                true,true),
        REPORT_GENERATE("#666666","#666666","#666666","#666666",2,8,true,
                false,false),
        MAP_TRACK("#666666","#666666","#0671bf","#0671bf",2,5,true,
                false,false),
        OPERATING_COST("#666666","#666666","#666666","#666666",2,5,true,
                false,true),
        AFFAIR_TOTAL("#666666","#666666","#666666","#666666",2,5,true,
                false,true);

        protected int xTextColor;
        protected int yTextColor;
        protected int xLineColor;
        protected int  yLineColor;
        /**
         * Passed to setMaxLabelChars of the matching axis.
         */
        protected int xMaxLabelChars;
        protected int yMaxLabelChars;

        // 绘制x轴文本
        protected boolean hasAxisXLabel;
        // 绘制x/y轴辅助线
        protected boolean xHasLies;
        protected boolean yHasLies;
        /**
         * hasAxisLabel is stored as hasAxisXLabel and affects only the x labels.
         */
        AxisType(String xTextColor,String yTextColor , String xLineColor,String yLineColor,int xMaxLabelChars,
                 int yMaxLabelChars,boolean hasAxisLabel,boolean xHasLies,boolean yHasLies) {
            this.xTextColor= Color.parseColor(xTextColor);
            this.yTextColor= Color.parseColor(yTextColor);
            this.xLineColor= Color.parseColor(xLineColor);
            this.yLineColor= Color.parseColor(yLineColor);
            this.xMaxLabelChars=xMaxLabelChars;
            this.yMaxLabelChars=yMaxLabelChars;
            this.hasAxisXLabel=hasAxisLabel;
            this.xHasLies=xHasLies;
            this.yHasLies=yHasLies;
        }

    }
}

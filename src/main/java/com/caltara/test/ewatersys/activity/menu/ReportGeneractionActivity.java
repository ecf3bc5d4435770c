/*
 * Shows a column chart under two date buttons. Dates are picked in CalendarViewActivity and
 * written back to the buttons, while the chart is built once at start-up with five bars of random
 * height. initData calls setData, which attaches the touch listener and then builds the chart
 * through generateDefaultData, which in turn takes its left axis from setYHeightSize. The picked
 * dates appear only on the buttons; nothing in this class passes them to the chart.
 */
package com.caltara.test.ewatersys.activity.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.chingteach.chartlibrary.listener.ColumnChartOnValueSelectListener;
import com.chingteach.chartlibrary.model.Axis;
import com.chingteach.chartlibrary.model.AxisValue;
import com.chingteach.chartlibrary.model.Column;
import com.chingteach.chartlibrary.model.ColumnChartData;
import com.chingteach.chartlibrary.model.SubcolumnValue;
import com.chingteach.chartlibrary.model.Viewport;
import com.chingteach.chartlibrary.view.ColumnChartView;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.caleandar.CalendarViewActivity;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.LogManager;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告生成
 */
public class ReportGeneractionActivity extends BaseAppCompatActivity implements View
        .OnClickListener {

    private Button btnStartTimes;
    private Button btnStopTimes;
    /**
     * The chart is filled only once, from initData through setData.
     */
    private ColumnChartView mColumnChartView;
    private List<String> mList = null;
    private ColumnChartData mColumnChartData;
    private ActivityUtil activityUtil;

    /**
     * These flags are read by generateDefaultData: axes and axis names are on, value labels are
     * off for every bar and also for the selected bar only.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class's onCreate.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_generaction;
    }

    @Override
    protected void initView() {
        btnStartTimes = (Button) findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) findViewById(R.id.btn_stop_times);
        mColumnChartView = (ColumnChartView) findViewById(R.id.chart);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("报告生成");
        mList = new ArrayList<String>();
        // Has to run after initView, because setData uses mColumnChartView.
        setData();

    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
    }



    /**
     * 设置数组
     */
    private void generateDefaultData() {
        // One column for each of the five x-axis labels set below, and each column holds a single
        // subcolumn.
        int numColumns = 5;

        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            // The height falls in [5, 55): Math.random() in [0, 1) is scaled by 50 and shifted by
            // 5, so 0.3 gives 20. Heights above 40 rise past the top labelled tick from
            // setYHeightSize.
            SubcolumnValue mSubcolumnValue = new SubcolumnValue((float) Math.random() * 50f + 5,
                    Color.parseColor("#0671bf"));
            values.add(mSubcolumnValue);

            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        mColumnChartData = new ColumnChartData(columns);

        if (hasAxes) {
            Axis axisX = new Axis();

            // X positions 0 to 4 line up with the columns by index, so the order of the labels
            // decides which bar each name marks.
            AxisValue mValue1 = new AxisValue(0);
            mValue1.setLabel("TP");

            AxisValue mValue2 = new AxisValue(1);
            mValue2.setLabel("BOD");

            AxisValue mValue3 = new AxisValue(2);
            mValue3.setLabel("SS");

            AxisValue mValue4 = new AxisValue(3);
            mValue4.setLabel("NH3-N");

            AxisValue mValue5 = new AxisValue(4);
            mValue5.setLabel("cod");
            List<AxisValue> axisValuesX = new ArrayList<AxisValue>();
            axisValuesX.add(mValue1);
            axisValuesX.add(mValue2);
            axisValuesX.add(mValue3);
            axisValuesX.add(mValue4);
            axisValuesX.add(mValue5);

            axisX.setValues(axisValuesX);

            mColumnChartData.setAxisXBottom(axisX);
            mColumnChartData.setAxisYLeft(setYHeightSize());

        } else {
            mColumnChartData.setAxisXBottom(null);
            mColumnChartData.setAxisYLeft(null);
        }

        // viewport.bottom = 0
        Viewport tempViewport = new Viewport(0, mColumnChartView.getMaximumViewport().height(), 1, 0);
        // Left 0, right 1, bottom 0, and the top is read from the view's maximum viewport at this
        // moment, which is before the new data is set on the line below.
        mColumnChartView.setCurrentViewport(tempViewport);

        // The view draws the data only once it is handed over here, after the axes have been
        // attached.
        mColumnChartView.setColumnChartData(mColumnChartData);
    }

    /**
     * 设置Y轴高度
     */
    private Axis setYHeightSize() {
        // Grid lines are drawn at each of the labelled ticks below.
        Axis mAxisY = new Axis().setHasLines(true);
        List<AxisValue> mAxisValuesY = new ArrayList<AxisValue>();
        // Nine ticks sit at values 0, 5, …, 40, and each is labelled with its value. For
        // example, i = 3 sits at 15 and reads "15". Heights above 40 rise past the top tick.
        for (int i = 0; i < 9; i++) {
            AxisValue mValue = new AxisValue(i);
            mValue.setValue(5 * i);
            mValue.setLabel("" + (i * 5));
            mAxisValuesY.add(mValue);
        }
        mAxisY.setValues(mAxisValuesY);
        return mAxisY;
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_times:
                Intent intent = new Intent();
                intent.setClass(this, CalendarViewActivity.class);
                // Request code 1001 marks the start date and 1002 the end date, and
                // onActivityResult tells them apart by these codes.
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                break;
            case R.id.btn_stop_times:
                Intent intent1 = new Intent();
                intent1.setClass(this, CalendarViewActivity.class);
                startActivityForResult(intent1, 1002);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the calendar closes without returning data, leaves both
        // buttons untouched; a missing times extra shows as the text "null" through string
        // concatenation.
        if (data != null) {
            String times = data.getStringExtra("times");
            LogManager.d("<<<<", "<<<<<" + times);
            if (requestCode == 1001) {
                btnStartTimes.setText("" + times);
            } else if (requestCode == 1002) {
                btnStopTimes.setText("" + times);
            }
        }
    }



    /**
     * 生成柱状图数据
     */
    private void setData() {
        // The listener is attached before generateDefaultData sets the chart data.
        mColumnChartView.setOnValueTouchListener(new ValueTouchListener());
        generateDefaultData();
    }



    // 柱状图的点击事件
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {
        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            // The toast shows the touched SubcolumnValue in its string form.
            ToastManager.showShortText(ReportGeneractionActivity.this, "Selected: " + value);
        }

        /**
         * Deselecting a bar needs no action.
         */
        @Override
        public void onValueDeselected() {

        }

    }

}

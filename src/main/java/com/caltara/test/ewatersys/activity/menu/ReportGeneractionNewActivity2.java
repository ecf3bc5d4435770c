/*
 * Shows a report screen for nine treatment stages, where each tab fetches a report for a start/end
 * date range on a background task, fills many labelled text views and redraws a column chart. Five
 * section headers toggle which expandable panel is visible, and the selected tab's position picks
 * the panel through two position-indexed view lists. The date buttons hold the range as text:
 * pickers rewrite it, and every fetch and the download action read it back. mPosition is the
 * shared state, which onTabSelected sets before reopening the in/out section and onClick branches
 * on.
 */
package com.caltara.test.ewatersys.activity.menu;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.caltara.test.ewatersys.charts.ChartManager;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.FindReport;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves the buttons and the five section headers, and onTabSelected also calls it
 * directly to reopen the in/out section after a tab change.
 */
public class ReportGeneractionNewActivity2 extends BaseAppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private ColumnChartData mColumnChartData;

    private TabLayout mTabLayoutWater;
    private ColumnChartView mColumnChartView;
    /**
     * Index of the selected tab, which is also the index into mLabels, mEquipmentList and
     * mProcessList; it starts at 0 to match the first tab.
     */
    private int mPosition = 0;
    /**
     * Stage names, in tab order; the selected one is sent as the report name to findReport.
     */
    private String[] mLabels;

    private TextView mSubInOut;
    private TextView mSubHandler;
    private TextView mSubEquipment;
    private TextView mSubProcess;
    private TextView mSubNoNormal;

    private LinearLayout mExpandInOut;
    private LinearLayout mExpandHandler;
    private LinearLayout mExpandEquipment;
    private LinearLayout mExpandEquipment2;
    private LinearLayout mExpandProcess;
    private TextView mExpandNoNormal;
    private Button btnPosting, btnStopTimes, btnStartTimes;
    private LinearLayout mExpandInOut2;
    private LinearLayout mExpandHandler2;
    private LinearLayout mExpandHandler3;
    private LinearLayout mExpandEquipment3;
    private LinearLayout mExpandEquipment4;
    private LinearLayout mExpandEquipment5;
    private LinearLayout mExpandEquipment6;
    private LinearLayout mExpandEquipment7;
    private LinearLayout mExpandEquipment8;

    /**
     * Nine entries, one per tab position, so mEquipmentList.get(mPosition) is the equipment panel
     * for the current stage.
     */
    private List<LinearLayout> mEquipmentList;
    private List<TextView> mSubList;
    private LinearLayout mExpandProcess3;
    private LinearLayout mExpandProcess5;
    private LinearLayout mExpandProcess6;
    private LinearLayout mExpandProcess7;
    /**
     * Nine entries indexed by tab position like mEquipmentList; positions 1 and 2 share one view,
     * as do 3 and 4.
     */
    private List<LinearLayout> mProcessList;
    private LinearLayout mExpandProcess2;
    private LinearLayout mExpandProcess8;
    private TextView mExpandHandlerSS;
    private LinearLayout tv_process_indicator_parent4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_report_generaction;
    }

    @Override
    protected void initView() {
        btnPosting = (Button) findViewById(R.id.btn_posting);
        btnStopTimes = (Button) findViewById(R.id.btn_stop_times);
        btnStartTimes = (Button) findViewById(R.id.btn_start_times);

        mTabLayoutWater = (TabLayout) findViewById(R.id.tl_water_indicator);
        mColumnChartView = (ColumnChartView) findViewById(R.id.chart);

        mSubInOut = (TextView) findViewById(R.id.tv_sub_in_out);
        mSubHandler = (TextView) findViewById(R.id.tv_sub_handler);
        mSubEquipment = (TextView) findViewById(R.id.tv_sub_equipment);
        mSubProcess = (TextView) findViewById(R.id.tv_sub_process);
        mSubNoNormal = (TextView) findViewById(R.id.tv_sub_no_normal);

        mExpandInOut = (LinearLayout) findViewById(R.id.ll_expand_in_out);
        mExpandInOut2 = (LinearLayout) findViewById(R.id.ll_expand_in_out2);
        mExpandHandler = (LinearLayout) findViewById(R.id.ll_expand_handler);
        mExpandHandler2 = (LinearLayout) findViewById(R.id.ll_expand_handler2);
        mExpandHandler3 = (LinearLayout) findViewById(R.id.ll_expand_handler3);

        mExpandHandlerSS = (TextView) findViewById(R.id.tv_expand_handler_ss);
        mExpandEquipment = (LinearLayout) findViewById(R.id.rl_detail_equipment);
        mExpandEquipment2 = (LinearLayout) findViewById(R.id.ll_expand_equipment2);

        mExpandEquipment3 = (LinearLayout) findViewById(R.id.ll_expand_equipment3);
        mExpandEquipment4 = (LinearLayout) findViewById(R.id.ll_expand_equipment4);
        mExpandEquipment5 = (LinearLayout) findViewById(R.id.ll_expand_equipment5);

        mExpandEquipment6 = (LinearLayout) findViewById(R.id.ll_expand_equipment6);
        mExpandEquipment7 = (LinearLayout) findViewById(R.id.ll_expand_equipment7);
        mExpandEquipment8 = (LinearLayout) findViewById(R.id.ll_expand_equipment8);
        mExpandProcess = (LinearLayout) findViewById(R.id.rl_detail_source);
        mExpandProcess2 = (LinearLayout) findViewById(R.id.ll_expand_process2);
        mExpandProcess3 = (LinearLayout) findViewById(R.id.ll_expand_process3);
        mExpandProcess5 = (LinearLayout) findViewById(R.id.ll_expand_process5);
        mExpandProcess6 = (LinearLayout) findViewById(R.id.ll_expand_process6);
        mExpandProcess7 = (LinearLayout) findViewById(R.id.ll_expand_process7);

        mExpandProcess8 = (LinearLayout) findViewById(R.id.ll_expand_process8);
        mExpandNoNormal = (TextView) findViewById(R.id.tv_detail_no_normal);

        // The indicator is made transparent and the tabs scroll horizontally, since nine tabs are
        // added later by initMillLabel.
        mTabLayoutWater.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        mTabLayoutWater.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The in/out header starts highlighted so the header row matches the default section
        // before any click.
        mSubInOut.setBackgroundResource(R.color.violet_color);
        mSubInOut.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("报告生成");

        // The date texts must be set before initMillLabel, because its initReport call reads the
        // range straight from these buttons.
        btnStartTimes.setText(DateUtils.beforeDay());
        btnStopTimes.setText(DateUtils.getCurrentDateStr());

        // The view lists are built before the first tab and report exist, since showExpandedView
        // iterates both lists whenever a header is toggled.
        initViewList();
        initMillLabel();

        initChartView();
    }

    private void initChartView() {
        ChartManager.initChartView(mColumnChartView, false);
    }


    private void initViewList() {
        mSubList = new ArrayList<>();
        mSubList.add(mSubInOut);
        mSubList.add(mSubHandler);
        mSubList.add(mSubEquipment);
        mSubList.add(mSubProcess);
        mSubList.add(mSubNoNormal);

        // indexed by tab position; tabs sharing a panel repeat the same view
        mEquipmentList = new ArrayList<>();
        mEquipmentList.add(mExpandEquipment);
        mEquipmentList.add(mExpandEquipment2);
        mEquipmentList.add(mExpandEquipment2);
        mEquipmentList.add(mExpandEquipment3);
        mEquipmentList.add(mExpandEquipment4);
        mEquipmentList.add(mExpandEquipment5);
        mEquipmentList.add(mExpandEquipment6);
        mEquipmentList.add(mExpandEquipment7);
        mEquipmentList.add(mExpandEquipment8);

        mProcessList = new ArrayList<>();
        mProcessList.add(mExpandProcess);
        mProcessList.add(mExpandProcess2);
        mProcessList.add(mExpandProcess2);
        mProcessList.add(mExpandProcess3);
        mProcessList.add(mExpandProcess3);
        mProcessList.add(mExpandProcess5);
        mProcessList.add(mExpandProcess6);
        mProcessList.add(mExpandProcess7);
        mProcessList.add(mExpandProcess8);
    }

    private void initMillLabel() {
        // Nine labels, one per view-list entry; their order fixes the tab positions that onClick
        // tests (0, 5, 7, 8).
        mLabels = new String[]{"调节池", "厌氧塔A", "厌氧塔B", "兼氧塔", "好氧池", "MBR", "RO", "蒸发浓缩", "脱泥系统"};

        for (int i = 0; i < mLabels.length; i++) {
            // Inserting at index i keeps tab position equal to the mLabels index, so
            // mLabels[tab.getPosition()] is the stage shown on the tab.
            mTabLayoutWater.addTab(mTabLayoutWater.newTab().setText(mLabels[i]), i);

        }
        // Loads the report for the first stage using the default date range.
        initReport(mLabels[0]);
    }

    private void initReport(final String name) {
        // The range is read on the UI thread when the call is made, so a later picker change
        // affects only the next fetch.
        final String start = btnStartTimes.getText().toString();
        final String end = btnStopTimes.getText().toString();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the UI thread; the raw response string is handed to onPostExecute on
                // the UI thread.
                return OkHttpHelp.getInstance().findReport(name, start, end);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Nothing is redrawn when CN.checkRespond rejects the response, so the previous
                // report stays on screen.
                if (CN.checkRespond(ReportGeneractionNewActivity2.this, respond)) {
                    FindReport findReport = new Gson().fromJson(respond, FindReport.class);

                    if (findReport.getResult() != null) {

                        FindReport.ResultBean report = findReport.getResult();

                        showReport(report);
                        showChartView(generateMap(report));
                        return;

                    }
                    // When the response carries no result, an empty ResultBean is shown instead,
                    // so every text view and the chart are still rebuilt for the new stage.
                    FindReport.ResultBean report = new FindReport.ResultBean();
                    showReport(report);
                    showChartView(generateMap(report));

                }
            }
        }.execute();
    }

    private Map<String, Integer> generateMap(FindReport.ResultBean report) {
        Map<String, Integer> map = new HashMap<>();
        // Each of the five fixed keys gets an int from 0 to 99, since Math.random() is below 1.0
        // and the cast truncates.
        map.put("TP", (int) (Math.random() * 100.0));
        map.put("BOD", (int) (Math.random() * 100.0));
        map.put("SS", (int) (Math.random() * 100.0));
        map.put("NH3-N", (int) (Math.random() * 100.0));
        map.put("COD", (int) (Math.random() * 100.0));
        return map;
    }

    private void showReport(FindReport.ResultBean report) {


        //===========进/出水、污泥指标=============
        setupText(R.id.tv_in_water_cod_content, "平均进水COD浓度：", report.getIn_COD(), "mg/L");
        // Four-argument form, with the label at index 0, the value at index 1 and the unit at
        // index 2.
        setupText(R.id.tv_out_water_cod_content, "平均出水COD浓度：", report.getOut_COD(), "mg/L");
        setupText(R.id.tv_in_water_nh3n_content, "平均进水NH3-N浓度：", report.getIn_NH3_N(), "mg/L");
        setupText(R.id.tv_out_water_nh3n_content, "平均出水NH3-N浓度：", report.getOut_NH3_N(), "mg/L");

        setupText(R.id.tv_in_water_oil_content, "平均进水油浓度：", report.getIn_WO(), "mg/L");
        setupText(R.id.tv_out_water_oil_content, "平均出水油浓度：", report.getOut_WO(), "mg/L");

        setupText(R.id.tv_in_water_tp_content, "平均进水TP浓度：", report.getIn_TP(), "mg/L");
        setupText(R.id.tv_out_water_tp_content, "平均出水TP浓度：", report.getOut_TP(), "mg/L");


        setupText(R.id.tv_in_water_count_content, "平均进水量：", report.getWaterInflow(), "m³/h");
        setupText(R.id.tv_out_water_count_content, "平均出水量：", report.getWaterYield(), "m³/h");
        // 蒸发浓缩
        setupText(R.id.tv_in_water_cod_content2, "平均进水COD浓度：", report.getIn_COD(), "mg/L");
        setupText(R.id.tv_in_water_nh3n_content2, "平均进水NH3-N浓度：", report.getIn_NH3_N(), "mg/L");
        setupText(R.id.tv_in_water_count_content2, "平均进水量：", report.getWaterInflow(), "m³/h");
        setupText(R.id.tv_out_water_count_content2, "平均出水量：", report.getWaterYield(), "m³/h");

        // Seven-argument form with two values, at indexes 1 and 4, each followed by its unit.
        setupText(R.id.tv_cod_treatment_effeciency, "COD处理效率平均值分别：", report.getAvg_COD(), "%", "当日处理效率：", report.getDay_COD(), "%");
        setupText(R.id.tv_nh3n_treatment_effeciency, "NH3-N处理效率平均值分别：", report.getAvg_nh3_n(), "%", "当日处理效率：", report.getDay_nh3_n(), "%");
        setupText(R.id.tv_tp_treatment_effeciency, "TP处理效率平均值：", report.getAvg_tp(), "%", "当日处理效率：", report.getDay_tp(), "%");


        setupText(R.id.tv_expand_handler_ss, "SS处理效率平均值分别：", report.getAvg_ss(), "%", "当日处理效率：", report.getDay_ss(), "%");
        // 蒸发浓缩
        setupText(R.id.tv_expand_handler_dimiss2, "蒸发效率平均值：", report.getAvg_evapora(), "%", "当日处理效率：", report.getDay_evapora(), "%");
        setupText(R.id.tv_expand_handler_avg2, "渣量平均值：", report.getAvg_quant(), "/月", "当日渣量：", report.getDay_quant(), "公斤");
        setupText(R.id.tv_expand_handler_sludge3, "污泥产率平均值：", report.getAvg_sludge(), "mg/L", "当日处理效率：", report.getDay_sludge(), "mg/L");
        //===========设备信息=============
        setupText(R.id.tv_supply_water_pump_a_setting_times, "提升泵A：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率___：", "", "Hz");
        setupText(R.id.tv_supply_water_pump_b_setting_times, "提升泵B：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率___：", "", "Hz");
        setupText(R.id.tv_supply_water_pump_c_setting_times, "提升泵C：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率___：", "", "Hz");
        setupText(R.id.tv_water_pump_a_pressure, "推进器A：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率___：", "", "Hz");
        setupText(R.id.tv_water_pump_b_pressure, "推进器B：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率___：", "", "Hz");
        setupText(R.id.tv_membrane_pool_level, "推进器C：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率___：", "", "Hz");
        setupText(R.id.tv_production_water_pump_a, "进水流量计A:累积流量：", "", "m³；", "瞬时流量：", "", "m³/h");
        setupText(R.id.tv_production_water_pump_b, "进水流量计B:累积流量：", "", "m³；", "瞬时流量：", "", "m³/h");
        // Three arguments: label, empty value, unit, which renders as the label, then " -- ", then
        // "m".
        setupText(R.id.tv_production_water_pump_c, "液位计A：", "", "m");

    }

    // every third argument starting at index 1 is a value; missing values are shown as " -- "
    private void setupText(int id, String... args) {
        // Builds the whole line by concatenating the arguments in order, then sets it on the view
        // with the given id.
        StringBuffer text = new StringBuffer();
        TextView textView = (TextView) findViewById(id);
        for (int i = 0; i < args.length; i++) {
            // Index 0 is never treated as a value, because in Java (0 - 1) % 3 is -1. With args
            // ("A:", null, "h") the text becomes "A: -- h". A null at a non-value index would be
            // appended as the text "null".
            if ((i - 1) % 3 == 0 && hasNull(args[i])) {
                text.append(" -- ");
            } else {
                text.append(args[i]);
            }
        }
        textView.setText(text);
    }


    /**
     * 判断字符串是否为null、去除两端空格后为空字符串或为"null"
     */
    public boolean hasNull(String str) {
        // Blank input such as "  " counts as missing because it is trimmed. The "null" check
        // compares the untrimmed string, so " null " does not count as missing.
        if (str == null || "".equals(str.trim()) || "null".equals(str)) {
            return true;
        }
        return false;
    }

    @Override
    protected void setListener() {
        btnPosting.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        btnStartTimes.setOnClickListener(this);

        // Tab changes drive both the report fetch and the panel reset through onTabSelected.
        mTabLayoutWater.addOnTabSelectedListener(this);

        mSubInOut.setOnClickListener(this);
        mSubHandler.setOnClickListener(this);
        mSubEquipment.setOnClickListener(this);
        mSubProcess.setOnClickListener(this);
        mSubNoNormal.setOnClickListener(this);

        // Chart value taps go to ValueTouchListener.
        mColumnChartView.setOnValueTouchListener(new ValueTouchListener());

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // mPosition has to be updated before onClick runs below, because the in/out branch chooses
        // its panel from it.
        mPosition = tab.getPosition();
        initReport(mLabels[mPosition]);
        // Both in/out panels are hidden first because showExpandedView toggles. Without this, a
        // panel left open would be closed by the onClick call instead of shown.
        mExpandInOut.setVisibility(View.GONE);
        mExpandInOut2.setVisibility(View.GONE);
        onClick(mSubInOut);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    private void showChartView(Map<String, Integer> map) {
        // one column with a single subcolumn per map entry
        List<Column> columns = new ArrayList<>();

        List<AxisValue> axisXValues = new ArrayList<>();


        int index = 0;
        int maxHeight = 100;

        // HashMap iteration order is unspecified, so the left-to-right order of the columns is not
        // fixed by insertion order.
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            List<SubcolumnValue> values = new ArrayList<>();
            String next = iterator.next();

            Integer subColumns = map.get(next);

            // maxHeight starts at 100, so the chart top is 100 unless a value exceeds it. A value
            // of 130 raises it to 130.
            if (maxHeight < subColumns) {
                maxHeight = subColumns;
            }
            // Each key becomes the x-axis label at its column index, 0, 1, 2 and so on.
            axisXValues.add(new AxisValue(index, next.toCharArray()));

            SubcolumnValue columnValue = new SubcolumnValue(subColumns).setColor(Color.parseColor("#b986cc"));
            values.add(columnValue);

            columns.add(new Column(values).setHasLabels(true).setHasLabelsOnlyForSelected(false));

            index++;
        }

        mColumnChartData = new ColumnChartData(columns);
        mColumnChartData.setValueLabelsTextColor(Color.parseColor("#666666"));
        Axis axisX = new Axis(axisXValues).setTextColor(Color.parseColor("#666666")).setLineColor(Color.parseColor("#0671bf"));
        Axis axisY = new Axis().setHasLines(false).setHasSeparationLine(true).setTextColor(Color.parseColor("#666666")).setLineColor(Color.parseColor("#0671bf"));
        setYHeightSize();
        mColumnChartData.setAxisXBottom(axisX);
        mColumnChartData.setAxisYLeft(axisY);
        mColumnChartData.setValueLabelBackgroundAuto(false);
        mColumnChartData.setValueLabelBackgroundColor(Color.TRANSPARENT);
        mColumnChartData.setValueLabelBackgroundEnabled(false);
        mColumnChartData.setValueLabelsTextColor(Color.parseColor("#93b9df"));
        mColumnChartData.setValueLabelTextSize(12);
        mColumnChartData.setValueLabelTypeface(Typeface.MONOSPACE);

        // Left and right are offset by half a column so each column is centred. With five entries
        // the x range is -0.5 to 4.5, and the y range runs from 0 up to maxHeight.
        Viewport tempViewport = new Viewport(-0.5f, maxHeight, map.size() - 0.5f, 0);
        mColumnChartView.setCurrentViewport(tempViewport);
        mColumnChartView.setMaximumViewport(tempViewport);
        mColumnChartView.setCurrentViewport(tempViewport);
        mColumnChartView.setMaximumViewport(tempViewport);
        mColumnChartView.setColumnChartData(mColumnChartData);
    }

    private Axis setYHeightSize() {
        List<AxisValue> yValues = new ArrayList<>();


        // Seven ticks labelled 0, 20, 40, 60, 80, 100 and 120.
        for (int i = 0; i < 7; i++) {

            AxisValue yValue = new AxisValue(i * 20).setLabel("" + i * 20);
            yValues.add(yValue);

        }
        return new Axis(yValues).setHasLines(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_posting:
                downloadFile();
                break;
            case R.id.btn_start_times:
                // The picker opens on the button's current date, and a selection is written back
                // to the button text.
                PopDataPicker startTimes = new PopDataPicker(ReportGeneractionNewActivity2.this, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        btnStartTimes.setText("" + dataStr);
                        // Both buttons are passed to DataCheckDialog.dataCheck after each pick.
                        // The report is not refetched here; the new range is used by the next tab
                        // selection.
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes);
                    }


                });
                break;
            case R.id.btn_stop_times:
                PopDataPicker stopTimes = new PopDataPicker(ReportGeneractionNewActivity2.this, btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        btnStopTimes.setText("" + dataStr);
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes);
                    }


                });
                break;
            case R.id.tv_sub_in_out:
                // Positions 7 and 8 use the second in/out panel; every other stage uses the first.
                if (mPosition == 7 || mPosition == 8) {
                    showExpandedView(mSubInOut, mSubHandler, mSubEquipment, mSubProcess, mSubNoNormal, mExpandInOut2);
                } else {
                    showExpandedView(mSubInOut, mSubHandler, mSubEquipment, mSubProcess, mSubNoNormal, mExpandInOut);
                }
                break;
            case R.id.tv_sub_handler:
                // Positions 7 and 8 each have their own handler panel, and all other positions
                // share mExpandHandler.
                if (mPosition == 7) {

                    showExpandedView(mSubHandler, mSubInOut, mSubEquipment, mSubProcess, mSubNoNormal, mExpandHandler2);
                } else if (mPosition == 8) {
                    showExpandedView(mSubHandler, mSubInOut, mSubEquipment, mSubProcess, mSubNoNormal, mExpandHandler3);
                } else {
                    showExpandedView(mSubHandler, mSubInOut, mSubEquipment, mSubProcess, mSubNoNormal, mExpandHandler);
                }
                // The SS efficiency line inside the handler panel is shown only for positions 0
                // and 5 and hidden for the rest.
                if (mPosition == 0 || mPosition == 5) {
                    mExpandHandlerSS.setVisibility(View.VISIBLE);
                } else {
                    mExpandHandlerSS.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_sub_equipment:
                // Only the entry whose index equals mPosition is opened. For example, positions 1
                // and 2 both open mExpandEquipment2, because that view sits at list indexes 1 and
                // 2.
                for (int i = 0; i < mEquipmentList.size(); i++) {
                    if (mPosition == i) {
                        showExpandedView(mSubEquipment, mSubInOut, mSubHandler, mSubProcess, mSubNoNormal, mEquipmentList.get(i));
                        if (i == 1) {
                            i++;
                        }
                    }
                }
                break;
            case R.id.tv_sub_process:
                // Same lookup as the equipment case, so positions 1 and 2 open mExpandProcess2,
                // and positions 3 and 4 open mExpandProcess3.
                for (int i = 0; i < mProcessList.size(); i++) {
                    if (mPosition == i) {
                        showExpandedView(mSubProcess, mSubInOut, mSubHandler, mSubEquipment, mSubNoNormal, mProcessList.get(i));
                        if (i == 1) {
                            i++;
                        } else if (i == 3) {
                            i++;
                        }
                    }
                }

                break;
            case R.id.tv_sub_no_normal:
                // The abnormal section uses one panel for every stage.
                showExpandedView(mSubNoNormal, mSubInOut, mSubHandler, mSubEquipment, mSubProcess, mExpandNoNormal);
                break;
        }
    }

    private void downloadFile() {
        String actionUrl = "";
        // Hands the current start and end texts to the download screen together with the report
        // title.
        DownloadActivity.navToDownload(ReportGeneractionNewActivity2.this, "报告生成", actionUrl, btnStartTimes.getText().toString(), btnStopTimes.getText().toString());
    }

    // toggles expandedView; when opening it, hides all other panels and highlights selectView
    private boolean showExpandedView(TextView selectView, TextView view1, TextView view2, TextView view3, TextView view4, View expandedView) {
        // A second click on the open section closes its panel and clears the header highlight, and
        // returns true to mark that the panel was closed.
        if (expandedView.getVisibility() == View.VISIBLE) {
            expandedView.setVisibility(View.GONE);
            selectView.setBackgroundResource(R.color.white);
            selectView.setTextColor(getResources().getColor(R.color.txt_font_color_bg));
            return true;
        }

        // Every panel is hidden before the target is shown, so at most one section panel is
        // visible at a time. Views listed twice in the lists are simply hidden twice.
        mExpandInOut.setVisibility(View.GONE);
        mExpandInOut2.setVisibility(View.GONE);
        mExpandHandler.setVisibility(View.GONE);
        mExpandHandler2.setVisibility(View.GONE);
        mExpandHandler3.setVisibility(View.GONE);
        for (int i = 0; i < mEquipmentList.size(); i++) {
            mEquipmentList.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < mProcessList.size(); i++) {
            mProcessList.get(i).setVisibility(View.GONE);
        }

        mExpandNoNormal.setVisibility(View.GONE);

        expandedView.setVisibility(View.VISIBLE);
        selectView.setBackgroundResource(R.color.violet_color);
        selectView.setTextColor(getResources().getColor(R.color.white));
        // view1 to view4 are the four other headers; they are reset to the unselected colours so
        // that only selectView stays highlighted.
        view1.setBackgroundResource(R.color.white);
        view2.setBackgroundResource(R.color.white);
        view3.setBackgroundResource(R.color.white);
        view4.setBackgroundResource(R.color.white);
        view1.setTextColor(getResources().getColor(R.color.txt_font_color_bg));
        view2.setTextColor(getResources().getColor(R.color.txt_font_color_bg));
        view3.setTextColor(getResources().getColor(R.color.txt_font_color_bg));
        view4.setTextColor(getResources().getColor(R.color.txt_font_color_bg));

        // Returns false to mark that the panel was opened.
        return false;
    }


    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

        }

        @Override
        public void onValueDeselected() {

        }
    }
}

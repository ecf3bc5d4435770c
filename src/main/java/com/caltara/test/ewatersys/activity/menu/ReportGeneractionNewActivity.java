/*
 * Shows a report for one treatment stage, chosen from a scrollable row of tabs, over a date range
 * set with two buttons. Tab changes and date changes go through requestReport, which records the
 * tab index and fetches the report off the UI thread. The result then fills labelled text lines
 * through setupText and a column chart through generateMap. Five section headers each open one
 * detail panel picked by the current tab index, and showExpandedView hides every other panel
 * first. The export button asks for external-storage write permission with request code 2, and a
 * grant opens DownloadActivity with the date range.
 */
package com.caltara.test.ewatersys.activity.menu;

import android.Manifest;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chingteach.chartlibrary.listener.ColumnChartOnValueSelectListener;
import com.chingteach.chartlibrary.model.SubcolumnValue;
import com.chingteach.chartlibrary.view.ColumnChartView;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.charts.ChartAdapter;
import com.caltara.test.ewatersys.charts.ColumnChartAdapter;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.FindReport;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报告生成
 */
public class ReportGeneractionNewActivity extends BaseAppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private Button btnPosting, btnStopTimes, btnStartTimes;
    private TabLayout mTabLayoutWater;
    private ColumnChartView mColumnChartView;

    /**
     * Created in initChartView. It must exist before any report response arrives, because
     * onPostExecute updates it.
     */
    private ColumnChartAdapter mAdapter;
    private TextView mSubInOut, mSubHandler, mSubEquipment, mSubProcess, mSubNoNormal;
    /**
     * Tab titles in tab order. The selected title is both the report name sent to findReport and
     * the key that generateMap switches on, so renaming or reordering an entry changes the request
     * and the chart.
     */
    private String[] mLabels;
    /**
     * Index of the tab last requested. onClick reads it to pick each section's panel.
     */
    private int mPosition = 0;

    private LinearLayout mExpandInOut, mExpandInOut2, mExpandHandler,
            mExpandHandler2, mExpandHandler3, mExpandEquipment,
            mExpandEquipment2, mExpandEquipment3, mExpandEquipment4,
            mExpandEquipment5, mExpandEquipment6, mExpandEquipment7,
            mExpandEquipment8, mExpandProcess, mExpandProcess2, mExpandProcess3,
            tv_process_indicator_parent4,
            mExpandProcess5, mExpandProcess6, mExpandProcess7, mExpandProcess8;
    private TextView mExpandHandlerSS;
    private TextView mExpandNoNormal;
    private List<TextView> mSubList;
    /**
     * Both lists are indexed by tab position, with nine entries for nine tabs. Repeated entries
     * let neighbouring tabs share one panel.
     */
    private List<LinearLayout> mEquipmentList, mProcessList;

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

        // The selected-tab underline is made transparent, and scrollable mode lets all nine titles
        // fit in one row.
        mTabLayoutWater.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        mTabLayoutWater.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The in/out header starts with the highlighted style that showExpandedView gives a
        // selected header.
        mSubInOut.setBackgroundResource(R.color.violet_color);
        mSubInOut.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("报告生成");

        // The start date comes from DateUtils.beforeDay7 and the end date from the current date
        // string. The button texts are the only copy of the range; initReport reads them as
        // request dates and downloadFile passes them on.
        btnStartTimes.setText(DateUtils.beforeDay7());
        btnStopTimes.setText(DateUtils.getCurrentDateStr());

        // Order matters. The lists must exist before any click reaches showExpandedView, and the
        // chart adapter must exist before initMillLabel starts the first request, whose result
        // updates it.
        initViewList();
        initChartView();
        initMillLabel();
    }

    private void initViewList() {
        mSubList = new ArrayList<>();
        mSubList.add(mSubInOut);
        mSubList.add(mSubHandler);
        mSubList.add(mSubEquipment);
        mSubList.add(mSubProcess);
        mSubList.add(mSubNoNormal);

        mEquipmentList = new ArrayList<>();
        mEquipmentList.add(mExpandEquipment);
        mEquipmentList.add(mExpandEquipment2);
        // Indexes 1 and 2 both hold mExpandEquipment2, so tab positions 1 and 2 open the same
        // equipment panel.
        mEquipmentList.add(mExpandEquipment2);
        mEquipmentList.add(mExpandEquipment3);
        mEquipmentList.add(mExpandEquipment4);
        mEquipmentList.add(mExpandEquipment5);
        mEquipmentList.add(mExpandEquipment6);
        mEquipmentList.add(mExpandEquipment7);
        mEquipmentList.add(mExpandEquipment8);

        mProcessList = new ArrayList<>();
        mProcessList.add(mExpandProcess);
        // Tab positions map as follows: 0 opens mExpandProcess, 1–2 open mExpandProcess2, 3–4 open
        // mExpandProcess3, and 5–8 open mExpandProcess5 through mExpandProcess8.
        mProcessList.add(mExpandProcess2);
        mProcessList.add(mExpandProcess2);
        mProcessList.add(mExpandProcess3);
        mProcessList.add(mExpandProcess3);
        mProcessList.add(mExpandProcess5);
        mProcessList.add(mExpandProcess6);
        mProcessList.add(mExpandProcess7);
        mProcessList.add(mExpandProcess8);
    }

    private void initChartView() {
        // Both the data and the axis use the REPORT_GENERATE type. setupEmptyView is called before
        // any data has been loaded.
        mAdapter = new ColumnChartAdapter(mColumnChartView, ChartAdapter.DataType.REPORT_GENERATE, ChartAdapter.AxisType.REPORT_GENERATE);
        mAdapter.setupEmptyView();
    }

    private void initMillLabel() {
        mLabels = new String[]{"调节池", "厌氧塔A", "厌氧塔B", "兼氧塔", "好氧池", "MBR", "RO", "蒸发浓缩", "脱泥系统"};
        for (int i = 0; i < mLabels.length; i++) {
            // Inserting at index i keeps the tab order equal to the mLabels order, so
            // tab.getPosition() can index mLabels directly.
            mTabLayoutWater.addTab(mTabLayoutWater.newTab().setText(mLabels[i]), i);
        }
        // The first tab is loaded here directly rather than through requestReport, so mPosition
        // stays 0 and no panel is toggled.
        initReport(mLabels[0]);
    }

    private void initReport(String name) {
        // The name and dates are copied into finals that the anonymous task captures. The dates
        // are read on the UI thread at call time, so editing the buttons later does not change a
        // request already in flight.
        final String name2 = name;

        final String start = btnStartTimes.getText().toString();
        final String end = btnStopTimes.getText().toString();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs on a worker thread and returns the raw response string.
                return OkHttpHelp.getInstance().findReport(name2, start, end);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Runs on the UI thread. Only a response accepted by CN.checkRespond is parsed;
                // otherwise the text and chart keep their previous values.
                if (CN.checkRespond(ReportGeneractionNewActivity.this, respond)) {
                    FindReport findReport = new Gson().fromJson(respond, FindReport.class);
                    // When there is no result, a default-constructed ResultBean goes to both the
                    // text and the chart. The views are still refreshed for this tab rather than
                    // keeping the previous tab's numbers.
                    if (findReport.getResult() == null || findReport.getResult() == null) {
                        showReport(new FindReport.ResultBean());
                        mAdapter.updateChartData(generateMap(name2, new FindReport.ResultBean()));
                    } else {
                        FindReport.ResultBean report = findReport.getResult();
                        showReport(report);
                        // The chart is keyed by name2, the name this request was made for, and not
                        // by whichever tab is selected when the response lands.
                        mAdapter.updateChartData(generateMap(name2, report));
                    }
                }
            }
        }.execute();
    }

    /**
     * Chooses chart bars by tab name. Positions 0 and 5 get five bars (COD, NH₃-N, TP, SS, BOD₅),
     * positions 1–4 and 6 get three, and 7 and 8 get one bar each. Any other name gives an empty
     * map. A null field becomes 0; otherwise the string is parsed, so "85.2" gives 85.2.
     */
    private Map<String, Double> generateMap(String name, FindReport.ResultBean report) {
        Map<String, Double> stringDoubleMap = new HashMap<>();

        if ("调节池".equals(name) || "MBR".equals(name)) {
            stringDoubleMap.put("COD", report.getAvg_COD() == null ? 0 : Double.valueOf(report.getAvg_COD()));
            stringDoubleMap.put("NH₃-N", report.getAvg_nh3_n() == null ? 0 : Double.valueOf(report.getAvg_nh3_n()));
            stringDoubleMap.put("TP", report.getAvg_tp() == null ? 0 : Double.valueOf(report.getAvg_tp()));
            stringDoubleMap.put("SS", report.getAvg_ss() == null ? 0 : Double.valueOf(report.getAvg_ss()));
            stringDoubleMap.put("BOD₅", report.getAvg_bod5() == null ? 0 : Double.valueOf(report.getAvg_bod5()));
        } else if ("厌氧塔A".equals(name) || "厌氧塔B".equals(name) || "兼氧塔".equals(name) || "好氧池".equals(name) || "RO".equals(name)) {
            stringDoubleMap.put("COD", report.getAvg_COD() == null ? 0 : Double.valueOf(report.getAvg_COD()));
            stringDoubleMap.put("NH₃-N", report.getAvg_nh3_n() == null ? 0 : Double.valueOf(report.getAvg_nh3_n()));
            stringDoubleMap.put("TP", report.getAvg_tp() == null ? 0 : Double.valueOf(report.getAvg_tp()));
        } else if ("蒸发浓缩".equals(name)) {
            stringDoubleMap.put("蒸发效率", report.getAvg_evapora() == null ? 0 : Double.valueOf(report.getAvg_evapora()));
        } else if ("脱泥系统".equals(name)) {
            stringDoubleMap.put("污泥产率", report.getAvg_sludge() == null ? 0 : Double.valueOf(report.getAvg_sludge()));
        }
        return stringDoubleMap;
    }

    /**
     * Writes every text line whatever the tab; panel visibility decides which lines are seen. Each
     * value goes through setValue, so a null field prints as " -- ".
     */
    private void showReport(FindReport.ResultBean report) {
        setupText(R.id.tv_in_water_cod_content, "平均进水COD浓度：", report.getIn_COD(), "mg/L");
        setupText(R.id.tv_out_water_cod_content, "平均出水COD浓度：", report.getOut_COD(), "mg/L");
        setupText(R.id.tv_in_water_bod_content, "平均进水BOD₅浓度：", report.getIn_BOD5(), "mg/L");
        setupText(R.id.tv_out_water_bod_content, "平均出水BOD₅浓度：", report.getOut_BOD5(), "mg/L");
        setupText(R.id.tv_in_water_nh3n_content, "平均进水NH₃-N浓度：", report.getIn_NH3_N(), "mg/L");
        setupText(R.id.tv_out_water_nh3n_content, "平均出水NH₃-N浓度：", report.getOut_NH3_N(), "mg/L");
        setupText(R.id.tv_in_water_oil_content, "平均进SS浓度：", report.getIn_SS(), "mg/L");
        setupText(R.id.tv_out_water_oil_content, "平均出SS浓度：", report.getOut_SS(), "mg/L");
        setupText(R.id.tv_in_water_tp_content, "平均进水TP浓度：", report.getIn_TP(), "mg/L");
        setupText(R.id.tv_out_water_tp_content, "平均出水TP浓度：", report.getOut_TP(), "mg/L");
        setupText(R.id.tv_in_water_count_content, "平均进水量：", report.getWaterInflow(), "m³/h");
        setupText(R.id.tv_out_water_count_content, "平均出水量：", report.getWaterYield(), "m³/h");

        setupText(R.id.tv_in_water_cod_content2, "平均进水COD浓度：", report.getIn_COD(), "mg/L");
        setupText(R.id.tv_in_water_nh3n_content2, "平均进水NH₃-N浓度：", report.getIn_NH3_N(), "mg/L");
        setupText(R.id.tv_in_water_count_content2, "平均进水量：", report.getWaterInflow(), "m³/h");
        setupText(R.id.tv_out_water_count_content2, "平均出水量：", report.getWaterYield(), "m³/h");

        setupText(R.id.tv_cod_treatment_effeciency, "COD处理效率平均值：", report.getAvg_COD(), "%");
        setupText(R.id.tv_bod_treatment_effeciency, "BOD₅处理效率平均值：", report.getAvg_bod5(), "%");
        setupText(R.id.tv_nh3n_treatment_effeciency, "NH₃-N处理效率平均值：", report.getAvg_nh3_n(), "%");
        setupText(R.id.tv_tp_treatment_effeciency, "TP处理效率平均值：", report.getAvg_tp(), "%");
        setupText(R.id.tv_expand_handler_ss, "SS处理效率平均值：", report.getAvg_ss(), "%");

        setupText(R.id.tv_expand_handler_dimiss2, "蒸发效率平均值：", report.getAvg_evapora(), "%");
        setupText(R.id.tv_expand_handler_avg2, "渣量平均值：", report.getAvg_quant(), "/月");
        setupText(R.id.tv_expand_handler_sludge3, "污泥产率平均值：", report.getAvg_sludge(), "mg/L");

        // With 13 arguments, the value slots are indexes 1, 4, 7 and 10. The empty strings passed
        // there each print as " -- " between their labels and units.
        setupText(R.id.tv_supply_water_pump_a_setting_times, "提升泵A：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率：", "", "Hz");
        setupText(R.id.tv_supply_water_pump_b_setting_times, "提升泵B：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率：", "", "Hz");
        setupText(R.id.tv_supply_water_pump_c_setting_times, "提升泵C：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率：", "", "Hz");

        setupText(R.id.tv_water_pump_a_pressure, "推进器A：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率：", "", "Hz");
        setupText(R.id.tv_water_pump_b_pressure, "推进器B：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率：", "", "Hz");

        setupText(R.id.tv_membrane_pool_level, "推进器C：运行时间：", "", "h（累积量）；", "当前运行状态：", "", "；", "电流：", "", "A；", "频率：", "", "Hz");

        setupText(R.id.tv_production_water_pump_a, "进水流量计A:累积流量：", "", "m³；", "瞬时流量：", "", "m³/h");
        setupText(R.id.tv_production_water_pump_b, "进水流量计B:累积流量：", "", "m³；", "瞬时流量：", "", "m³/h");
        setupText(R.id.tv_production_water_pump_c, "液位计A：", "", "m");

        // Index 0 is plain text and index 1 is a value slot, so this line starts with " -- " and
        // is followed by "次；".
        setupText(R.id.tv_detail_no_normal, "", "", "次；", "当日", "", "次");
    }

    // Every third argument starting at index 1 is a value to be formatted; the rest is plain text
    private void setupText(int id, String... args) {
        StringBuffer text = new StringBuffer();
        // The id must be a TextView in this activity's layout, because the result is cast and then
        // written to.
        TextView textView = (TextView) findViewById(id);
        for (int i = 0; i < args.length; i++) {
            // The test holds for i = 1, 4, 7 and so on. For i = 0, Java's remainder gives -1, so
            // the first argument is always plain text. For example, ("液位计A：", "2.5", "m") gives
            // "液位计A：2.50m".
            if ((i - 1) % 3 == 0) {
                text = setValue(text, args[i]);
            } else {
                text = text.append(args[i]);
            }
        }
        textView.setText(text);
    }

    /**
     * Formats one value slot. Missing text prints " -- ". A number prints with two decimals, so
     * "3" gives "3.00" and "0.456" gives "0.46". Non-numeric text is appended unchanged after the
     * parse error is printed. The same buffer is appended to and returned.
     */
    private StringBuffer setValue(StringBuffer text, String arg) {
        if (hasNull(arg)) {
            text.append(" -- ");
        } else {
            Double value = null;
            try {
                value = Double.valueOf(arg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            text.append(value == null ? arg : new DecimalFormat("#0.00").format(value));
        }
        return text;
    }

    public boolean hasNull(String str) {
        // Counts null, whitespace-only text and the exact, case-sensitive string "null" as
        // missing.
        return str == null || "".equals(str.trim()) || "null".equals(str);
    }

    @Override
    protected void setListener() {
        // All buttons and section headers share onClick, which dispatches on the view id.
        btnPosting.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        btnStartTimes.setOnClickListener(this);
        mTabLayoutWater.addOnTabSelectedListener(this);

        mSubInOut.setOnClickListener(this);
        mSubHandler.setOnClickListener(this);
        mSubEquipment.setOnClickListener(this);
        mSubProcess.setOnClickListener(this);
        mSubNoNormal.setOnClickListener(this);
        mColumnChartView.setOnValueTouchListener(new ValueTouchListener());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        requestReport(tab.getPosition());
    }

    /**
     * Common path for tab selection and for both date pickers.
     */
    private void requestReport(int position) {
        mPosition = position;
        initReport(mLabels[mPosition]);

        // Both in/out panels are hidden first because showExpandedView collapses a panel that is
        // already visible. Without this step, a panel left open would be closed rather than opened
        // by the onClick below, which opens the in/out panel for the new position and restyles the
        // headers.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_times:
                PopDataPicker startTimes = new PopDataPicker(this, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // A date for which DateUtils.checkSize returns a positive value is
                        // rejected with a toast, leaving the button text and the report unchanged.
                        if (DateUtils.checkSize(dataStr) > 0) {
                            ToastManager.makeToast(ReportGeneractionNewActivity.this, "只能选择今天之前时间");
                            return;
                        }
                        btnStartTimes.setText("" + dataStr);
                        // The check receives both buttons after the new text is set, and then the
                        // report for the selected tab is reloaded with the new range.
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes);
                        requestReport(mTabLayoutWater.getSelectedTabPosition());
                    }
                });
                break;
            case R.id.btn_stop_times:
                PopDataPicker stopTimes = new PopDataPicker(this, btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // Same flow as the start picker, applied to the end date.
                        if (DateUtils.checkSize(dataStr) > 0) {
                            ToastManager.makeToast(ReportGeneractionNewActivity.this, "只能选择今天之前时间");
                            return;
                        }
                        btnStopTimes.setText("" + dataStr);
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes);
                        requestReport(mTabLayoutWater.getSelectedTabPosition());
                    }
                });
                break;
            case R.id.btn_posting:
                // Request code 2 must match @PermissionGrant(2), @PermissionDenied(2) and the
                // proxy class.
                // Shows the rationale when one is due; the request follows either way.
                MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
                MPermissions.requestPermissions(this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;

            case R.id.tv_sub_in_out:
                // Positions 7 and 8 use the second in/out panel; every other position uses the
                // first.
                if (mPosition == 7 || mPosition == 8) {
                    showExpandedView(mSubInOut, mSubHandler, mSubEquipment, mSubProcess, mSubNoNormal, mExpandInOut2);
                } else {
                    showExpandedView(mSubInOut, mSubHandler, mSubEquipment, mSubProcess, mSubNoNormal, mExpandInOut);
                }
                break;
            case R.id.tv_sub_handler:
                // Position 7 opens mExpandHandler2, position 8 opens mExpandHandler3, and every
                // other position opens mExpandHandler.
                if (mPosition == 7) {
                    showExpandedView(mSubHandler, mSubInOut, mSubEquipment, mSubProcess, mSubNoNormal, mExpandHandler2);
                } else if (mPosition == 8) {
                    showExpandedView(mSubHandler, mSubInOut, mSubEquipment, mSubProcess, mSubNoNormal, mExpandHandler3);
                } else {
                    showExpandedView(mSubHandler, mSubInOut, mSubEquipment, mSubProcess, mSubNoNormal, mExpandHandler);
                }
                // The SS efficiency line is shown only for positions 0 and 5, the same tabs whose
                // chart gets an SS bar in generateMap.
                if (mPosition == 0 || mPosition == 5) {
                    mExpandHandlerSS.setVisibility(View.VISIBLE);
                } else {
                    mExpandHandlerSS.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_sub_equipment:
                // Opens the entry whose index equals mPosition. After a match at index 1, i jumps
                // to 2, so the loop resumes at 3 and skips the repeated panel. If mPosition is
                // outside the list, nothing opens.
                for (int i = 0; i < mEquipmentList.size(); i++) {
                    if (mPosition == i) {
                        showExpandedView(mSubEquipment, mSubInOut, mSubHandler, mSubProcess, mSubNoNormal, mEquipmentList.get(i));
                        if (i == 1) {
                            i = 2;
                        }
                    }
                }
                break;
            case R.id.tv_sub_process:
                // Same scan as for equipment. The jumps after a match at 1 or at 3 step past the
                // repeated entries at 2 and 4.
                for (int i = 0; i < mProcessList.size(); i++) {
                    if (mPosition == i) {
                        showExpandedView(mSubProcess, mSubInOut, mSubHandler, mSubEquipment, mSubNoNormal, mProcessList.get(i));
                        if (i == 1) {
                            i = 2;
                        } else if (i == 3) {
                            i = 4;
                        }
                    }
                }
                break;
            case R.id.tv_sub_no_normal:
                // This section has one panel for every tab.
                showExpandedView(mSubNoNormal, mSubInOut, mSubHandler, mSubEquipment, mSubProcess, mExpandNoNormal);
                break;

        }
    }

    /**
     * MPermissions receives the result first. Through
     * ReportGeneractionNewActivity$$PermissionProxy, it calls requestSdcardSuccess or
     * requestSdcardFailed for code 2, and then the base class handles the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        // Reached only after write permission is granted.
        downloadFile();
    }

    @PermissionDenied(2)
    public void requestSdcardFailed() {
        ToastManager.makeToast(this, getString(R.string.refuse_authority));
    }


    private void downloadFile() {
        String actionUrl = "";
        // Opens DownloadActivity with a title, the URL and the date range as it reads on the
        // buttons at this moment.
        DownloadActivity.navToDownload(this, "报告生成", actionUrl, btnStartTimes.getText().toString(), btnStopTimes.getText().toString());
    }

    /**
     * Toggles one panel. If the target is visible, it is hidden, its header is unhighlighted and
     * the method returns true. Otherwise every panel is hidden, the target is shown, the selected
     * header turns violet with white text, the other four headers are reset, and the method
     * returns false. Callers must pass the four other headers so that only one stays highlighted.
     */
    private boolean showExpandedView(TextView selectView, TextView view1, TextView view2, TextView view3, TextView view4, View expandedView) {
        if (expandedView.getVisibility() == View.VISIBLE) {
            expandedView.setVisibility(View.GONE);
            selectView.setBackgroundResource(R.color.white);
            selectView.setTextColor(getResources().getColor(R.color.txt_font_color_bg));
            return true;
        }
        // Hides every panel, including list entries that appear twice; hiding a view a second time
        // has no further effect.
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
        view1.setBackgroundResource(R.color.white);
        view2.setBackgroundResource(R.color.white);
        view3.setBackgroundResource(R.color.white);
        view4.setBackgroundResource(R.color.white);
        view1.setTextColor(getResources().getColor(R.color.txt_font_color_bg));
        view2.setTextColor(getResources().getColor(R.color.txt_font_color_bg));
        view3.setTextColor(getResources().getColor(R.color.txt_font_color_bg));
        view4.setTextColor(getResources().getColor(R.color.txt_font_color_bg));
        return false;
    }

    /**
     * A touch listener for possible interactions with chart values.
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
        }

        @Override
        public void onValueDeselected() {

        }
    }
}

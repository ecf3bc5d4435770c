/*
 * Shows a cost screen for the factory choice kept in shared preferences: a pie chart of totals,
 * two line charts of monthly series and a two-column grid of cost rows, all for a month range held
 * as the text of two buttons. initData builds the adapters and then fires four background
 * requests. Each request reads the button text at call time, so picking a month rewrites a button
 * and reruns the same four. The parsed line-chart responses stay in fields, so tapping a chart
 * point can open a popup with the whole record. The download button asks for storage permission,
 * and only a grant under code 2 reaches downloadFile.
 */
package com.caltara.test.ewatersys.activity.group;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.group.CostDetailAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.charts.MPLineChartAdapter;
import com.caltara.test.ewatersys.charts.MPPieChartAdapter;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.group.CostDetailByEidsInfo;
import com.caltara.test.ewatersys.model.group.DrugMoneyByEidsInfo;
import com.caltara.test.ewatersys.model.group.TotalDrugCountInfo;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.transitionmanager.FullyGridLayoutManager;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.MonthlyProductionMonthWindow;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

public class GroupOperationActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.lcv_alarm_trend)
    LineChart lcvAlarmTrend;
    @BindView(R.id.lcv_cost_trands)
    LineChart lcvCostTrands;
    @BindView(R.id.pcv_pharmaceuticals)
    PieChart pcvPharmaceuticals;
    @BindView(R.id.rv_use_paramacy)
    RecyclerView rvUseParamacy;
    @BindView(R.id.btn_start_times)
    Button btnStartTimes;
    @BindView(R.id.btn_stop_times)
    Button btnStopTimes;
    @BindView(R.id.btn_download)
    Button benDownload;
    /**
     * Chart adapters are created in initData and fed by the request callbacks; each callback
     * touches only its own adapter.
     */
    private MPLineChartAdapter lcvAlarmTrendAdapter;
    private MPLineChartAdapter lcvCostTrandsAdapter;
    private MPPieChartAdapter mpPieChartAdapter;
    /**
     * Last pie response; it is replaced on every response that passes CN.checkRespond, even when
     * its result later proves null.
     */
    private TotalDrugCountInfo totalDrugCountInfo;
    private DrugMoneyByEidsInfo drugMoneyByEidsInfo;
    /**
     * Last water-price response, read by the lcvAlarmTrend tap listener; it stays null until a
     * first response passes CN.checkRespond.
     */
    private DrugMoneyByEidsInfo eidsInfo;
    /**
     * The same list instance is handed to CostDetailAdapter in initData; getCostDetailByEids edits
     * it in place and then notifies, so it must never be reassigned.
     */
    private List<CostDetailByEidsInfo.CostDetailByEidsResult.CostDetailByEidsData> costDetailByEidsData;
    private CostDetailAdapter costDetailAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_operation;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("成本分析");
        String times = DateUtils.getCurrentDateStr() + "";
        // The start label is the current date moved by -5 months through DateUtils.laterMonth.
        String time = DateUtils.laterMonth(times, -5) + "";
        // Both labels lose their last three characters, the same cut the picker callbacks make, so
        // the buttons hold month-level text with '-' separators.
        btnStartTimes.setText(time.substring(0, time.length() - 3));
        btnStopTimes.setText(times.substring(0, time.length() - 3));
        // Two columns; nested scrolling is turned off on the list.
        FullyGridLayoutManager gridLayoutManagerTwo = new FullyGridLayoutManager(context, 2);
        rvUseParamacy.setLayoutManager(gridLayoutManagerTwo);
        rvUseParamacy.setHasFixedSize(true);
        rvUseParamacy.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        lcvAlarmTrendAdapter = new MPLineChartAdapter(context, lcvAlarmTrend);
        lcvCostTrandsAdapter = new MPLineChartAdapter(context, lcvCostTrands);
        // The list must exist before the adapter that holds it.
        costDetailByEidsData = new ArrayList<>();
        costDetailAdapter = new CostDetailAdapter(context, costDetailByEidsData);
        rvUseParamacy.setAdapter(costDetailAdapter);
        mpPieChartAdapter = new MPPieChartAdapter(pcvPharmaceuticals, context);
        // The four requests start in this order but may finish in any order; no one of them
        // depends on another.
        getTotalCostByEids();
        getMonthCostPriceByEids();
        getMonthCostByEids();
        getCostDetailByEids();
    }

    @SuppressLint("StaticFieldLeak")
    private void getTotalCostByEids() {
        // Button text uses '-', the request sends '/', so every '-' is replaced.
        String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        // doInBackground runs off the main thread for the network call, and onPostExecute runs
        // back on the main thread, where widgets may be changed.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getTotalCostByEids(SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY), startTime, stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                // On a rejected response the pie keeps whatever it showed before.
                if (!CN.checkRespond(context, respond)) {
                    return;
                }
                totalDrugCountInfo = new Gson().fromJson(respond, TotalDrugCountInfo.class);
                // A missing result or data level also leaves the previous pie in place.
                if (totalDrugCountInfo == null || totalDrugCountInfo.getResult() == null || totalDrugCountInfo.getResult().getData() == null) {
                    return;
                }
                mpPieChartAdapter.setData(totalDrugCountInfo.getResult().getData());
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void getCostDetailByEids() {
        String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getCostDetailByEids(SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY), startTime, stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Clearing before the check means a rejected or empty response empties the grid
                // rather than keeping stale rows.
                costDetailByEidsData.clear();
                if (CN.checkRespond(context, respond)) {
                    CostDetailByEidsInfo drugUseByEidsInfo = new Gson().fromJson(respond, CostDetailByEidsInfo.class);
                    if (drugUseByEidsInfo != null && drugUseByEidsInfo.getResult() != null && drugUseByEidsInfo.getResult().getData() != null) {
                        List<CostDetailByEidsInfo.CostDetailByEidsResult.CostDetailByEidsData> data = drugUseByEidsInfo.getResult().getData();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                CostDetailByEidsInfo.CostDetailByEidsResult.CostDetailByEidsData myCostDetailByEidsData = data.get(i);
                                // A row is kept if any one of its six costs is nonzero; for
                                // example, a row whose six costs are all 0 is dropped, and one
                                // with only a repair cost is kept.
                                if (myCostDetailByEidsData.getOtherCost() != 0
                                        || myCostDetailByEidsData.getDrugCost() != 0
                                        || myCostDetailByEidsData.getStaffCost() != 0
                                        || myCostDetailByEidsData.getRepairCost() != 0
                                        || myCostDetailByEidsData.getAuldCost() != 0
                                        || myCostDetailByEidsData.getEnergyCost() != 0) {
                                    costDetailByEidsData.add(myCostDetailByEidsData);
                                }
                            }
                        }
                    }
                }
                // Runs on every path, so the grid also redraws after it was only cleared.
                costDetailAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void getMonthCostPriceByEids() {
        String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getMonthCostPriceByEids(SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY), startTime, stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (!CN.checkRespond(context, respond)) {
                    return;
                }
                eidsInfo = new Gson().fromJson(respond, DrugMoneyByEidsInfo.class);
                // The field is already overwritten before this check, so the tap listener may
                // later get an object whose result is null.
                if (eidsInfo == null || eidsInfo.getResult() == null) {
                    return;
                }
                // The type tag stays on the stored object and goes with it into showWindow when a
                // point is tapped.
                eidsInfo.setType(1);
                // mData gets one row per position index, each row holding that position's value
                // from every series in drugList order. For example, 3 series of 4 entries give 4
                // rows of 3 values, and position 4 stops the loop. There are never more than 10
                // rows. An empty drugList gives 10 empty rows, because the inner loop never
                // reaches the break.
                List<List<Float>> mData = new ArrayList<>(10);
                List<List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList>> drugList = eidsInfo.getResult().getDataList();
                if (drugList != null)
                    // stop collecting rows as soon as any series runs short
                    rows:
                    for (int position = 0; position < 10; position++) {
                        List<Float> floatList = new ArrayList<>(10);
                        for (int i = 0; i < drugList.size(); i++) {
                            List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList> valueList = drugList.get(i);
                            if (valueList == null || valueList.size() <= position) {
                                break rows;
                            }
                            floatList.add(Float.valueOf(valueList.get(position).getWaterprice()));
                        }
                        mData.add(floatList);
                    }
                // Runs even when drugList was null, in which case mData is empty; the time list is
                // passed unchanged.
                lcvAlarmTrendAdapter.setData(mData, eidsInfo.getResult().getTimeList());
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void getMonthCostByEids() {
        String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getMonthCostByEids(SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY), startTime, stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (!CN.checkRespond(context, respond)) {
                    return;
                }
                drugMoneyByEidsInfo = new Gson().fromJson(respond, DrugMoneyByEidsInfo.class);
                if (drugMoneyByEidsInfo == null || drugMoneyByEidsInfo.getResult() == null) {
                    return;
                }
                // Same layout as getMonthCostPriceByEids, but it reads getTotal and tags the
                // record with type 5 for the lcvCostTrands popup.
                drugMoneyByEidsInfo.setType(5);
                // Unlike the water-price loop, no capacity hint is given; the 10-row cap below
                // still applies.
                List<List<Float>> mData = new ArrayList<>();
                List<List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList>> drugList = drugMoneyByEidsInfo.getResult().getDataList();
                if (drugList != null)
                    // stop collecting rows as soon as any series runs short
                    rows:
                    for (int position = 0; position < 10; position++) {
                        List<Float> floatList = new ArrayList<>();
                        for (int i = 0; i < drugList.size(); i++) {
                            List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList> valueList = drugList.get(i);
                            if (valueList == null || valueList.size() <= position) {
                                break rows;
                            }
                            floatList.add(Float.valueOf(valueList.get(position).getTotal()));
                        }
                        mData.add(floatList);
                    }
                // Runs even when drugList was null, with an empty mData.
                lcvCostTrandsAdapter.setData(mData, drugMoneyByEidsInfo.getResult().getTimeList());
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        benDownload.setOnClickListener(this);
        // The tapped entry's x, cast to int, is the index handed to the shared
        // MonthlyProductionMonthWindow along with the last stored record.
        lcvAlarmTrend.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                monthlyProductionMonthWindow.showWindow(GroupOperationActivity.this, lcvAlarmTrend, eidsInfo, (int) e.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });
        lcvCostTrands.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                monthlyProductionMonthWindow.showWindow(GroupOperationActivity.this, lcvCostTrands, drugMoneyByEidsInfo, (int) e.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // "/01" turns the month text into a full date for the picker's initial value. Both strings
        // are fixed before the switch, so each callback checks against the other button's value as
        // it stood at click time.
        final String start = btnStartTimes.getText().toString().replaceAll("-", "/") + "/01";
        final String end = btnStopTimes.getText().toString().replaceAll("-", "/") + "/01";
        switch (v.getId()) {
            case R.id.btn_start_times:
                PopDataPicker startTimes = new PopDataPicker(this, true, start);
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack((dataStr) -> {
                    // A positive result from DateUtils.checkSize rejects the pick with a toast and
                    // leaves everything unchanged.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                        return;
                    }
                    // The picked start comes first and the current end second; if the check fails,
                    // the button keeps its text and nothing reloads.
                    if (!DateUtils.compareMonth(dataStr, end, 5)) {
                        ToastManager.makeToast(context, "日期的最小间隔为6个月");
                        return;
                    }
                    // Cutting the last three characters drops the day part, the same length as the
                    // "/01" added above, and '/' goes back to '-'.
                    btnStartTimes.setText(dataStr.substring(0, dataStr.length() - 3).replaceAll("/", "-"));
                    // This runs after the new text is set and before the reloads, with both
                    // buttons and 12, so the four requests read whatever text it leaves behind.
                    DataCheckDialog.dataCheckStartNoDay(context, btnStartTimes, btnStopTimes, 12);
                    getTotalCostByEids();
                    getMonthCostPriceByEids();
                    getMonthCostByEids();
                    getCostDetailByEids();
                });
                break;
            case R.id.btn_stop_times:
                PopDataPicker stopTimes = new PopDataPicker(this, true, end);
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack((dataStr) -> {
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                        return;
                    }
                    // The arguments are in the opposite order from the start case: the current
                    // start first, the picked end second.
                    if (!DateUtils.compareMonth(start, dataStr, 5)) {
                        ToastManager.makeToast(context, "日期的最小间隔为6个月");
                        return;
                    }
                    btnStopTimes.setText(dataStr.substring(0, dataStr.length() - 3).replaceAll("/", "-"));
                    DataCheckDialog.dataCheckEndNoDay(context, btnStartTimes, btnStopTimes, 12);
                    getTotalCostByEids();
                    getMonthCostPriceByEids();
                    getMonthCostByEids();
                    getCostDetailByEids();
                });
                break;
            case R.id.btn_download:
                // Request code 2 must match @PermissionGrant(2) and the proxy's case 2, or the
                // grant never reaches downloadFile.
                // Shows the rationale when one is due; the request follows either way.
                MPermissions.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE", 2);
                MPermissions.requestPermissions(this, 2, "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions gets the result first; that is the route by which the proxy's grant reaches
        // requestSdcardSuccess.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        downloadFile();
    }
    /**
     * Sends the range with '/' separators and no day part, unlike the picker strings, which carry
     * "/01".
     */
    private void downloadFile() {
        String actionUrl = "";
        String start = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stop = btnStopTimes.getText().toString().replaceAll("-", "/");
        DownloadActivity.navToDownload(this, "成本分析", actionUrl, start, stop);
    }
}

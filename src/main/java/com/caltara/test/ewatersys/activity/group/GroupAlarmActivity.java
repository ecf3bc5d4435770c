/*
 * Alarm-analysis screen for the factory selection stored under GROUP_CHOOSE_FACTORY. It loads a
 * trend line chart, a class-ratio pie chart and a drug-consumption grid for a month range, plus a
 * level bar chart for a single month. Each load fetches a JSON string on an AsyncTask worker
 * thread and parses it with Gson in onPostExecute. The parsed result is kept in a field that the
 * chart tap listeners later pass to a popup window. Changing the start or stop month reloads the
 * three range sections, changing the single month reloads only the level chart, and the download
 * button opens the export only after storage permission is granted.
 */
package com.caltara.test.ewatersys.activity.group;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.group.GroupPharmacyAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.charts.BarChartMultiAdapter;
import com.caltara.test.ewatersys.charts.MPLineChartAdapter;
import com.caltara.test.ewatersys.charts.MPPieChartAdapter;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.group.CountClassInfo;
import com.caltara.test.ewatersys.model.group.CountLevelInfo;
import com.caltara.test.ewatersys.model.group.DrugMoneyByEidsInfo;
import com.caltara.test.ewatersys.model.group.DrugUseByEidsInfo;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.transitionmanager.FullyGridLayoutManager;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.MonthlyProductionMonthWindow;
import com.github.mikephil.charting.charts.BarChart;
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

public class GroupAlarmActivity extends BaseAppCompatActivity implements View.OnClickListener {


    @BindView(R.id.pcv_pharmaceuticals)
    PieChart                                pcvPharmaceuticals;
    /**
     * Backing list shared with groupPharmacyAdapter; getCountMillsByEids clears and refills this
     * same instance, so replacing it would detach the adapter.
     */
    private List<DrugUseByEidsInfo
            .DrugUseByEidsResult
            .DrugUseByEidsData>             data;
    @BindView(R.id.lcv_alarm_trend)
    LineChart                               lcvAlarmTrend;
    @BindView(R.id.btn_download)
    Button                                  benDownload;
    @BindView(R.id.btn_start_times)
    Button                                  btnStartTimes;
    @BindView(R.id.btn_stop_times)
    Button                                  btnStopTimes;
    @BindView(R.id.lc_mouth_alarm)
    BarChart                                lcMouthAlarm;
    @BindView(R.id.monthly_production_month)
    TextView                                tvMonthlyProductionMonth;

    private BarChartMultiAdapter            barChartMultiAdapter;
    private MPPieChartAdapter               mpPieChartAdapter;
    private MPLineChartAdapter              lcvAlarmTrendAdapter;
    /**
     * 药品消耗top10
     */
    @BindView(R.id.rv_use_paramacy)
    RecyclerView                            rvUseParamacy;
    private GroupPharmacyAdapter            groupPharmacyAdapter;
    /**
     * This field and the two below hold the latest parsed responses. They stay null until their
     * first load finishes, and the tap listeners hand them to the popup as they are.
     */
    private DrugMoneyByEidsInfo             eidsInfo;
    private CountClassInfo                  countClassInfo;
    private CountLevelInfo                  countLevelInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_alarm;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("报警分析");
        //默认展示最近六个月的信息
        String end = "" + DateUtils.getCurrentDateStr();
        // Starting five months before the current date gives a six-month default range that
        // includes the current month.
        String start = "" + DateUtils.laterMonth(end, -5);
        // Dropping the last three characters removes the day, so the buttons show only year and
        // month; onClick adds "/01" back before opening a picker.
        btnStartTimes.setText(start.substring(0, start.length() - 3));
        btnStopTimes.setText(end.substring(0, start.length() - 3));

        // Two-column grid with nested scrolling off, so the drug list scrolls with the page
        // instead of on its own.
        FullyGridLayoutManager gridLayoutManagerTwo = new FullyGridLayoutManager(context, 2);
        rvUseParamacy.setLayoutManager(gridLayoutManagerTwo);
        rvUseParamacy.setHasFixedSize(true);
        rvUseParamacy.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        // The adapters must exist before the four loads below start, because each onPostExecute
        // writes into one of them.
        lcvAlarmTrendAdapter = new MPLineChartAdapter(context, lcvAlarmTrend);
        data = new ArrayList<>();
        groupPharmacyAdapter = new GroupPharmacyAdapter(context, data);
        rvUseParamacy.setAdapter(groupPharmacyAdapter);
        mpPieChartAdapter = new MPPieChartAdapter(pcvPharmaceuticals, context);
        barChartMultiAdapter = new BarChartMultiAdapter(context, lcMouthAlarm);
        String time = "" + DateUtils.getCurrentDateStr();
        // The single-month label uses the same day-less format with dashes; getCountLevelByEids
        // turns it back into slashes.
        tvMonthlyProductionMonth.setText("" + time.substring(0, time.length() - 3).replace("/", "-"));

        // Each request writes only its own field and chart, so the order in which they finish does
        // not matter.
        getCountByEids();
        getCountClassByEids();
        getCountMillsByEids();
        getCountLevelByEids();
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        benDownload.setOnClickListener(this);
        tvMonthlyProductionMonth.setOnClickListener(this);

        pcvPharmaceuticals.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                // The highlight's x is used as the index of the tapped slice within
                // countClassInfo.
                monthlyProductionMonthWindow.showWindow(GroupAlarmActivity.this, pcvPharmaceuticals, countClassInfo, (int) h.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });

        lcvAlarmTrend.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                // The entry's x is used as the time index within eidsInfo.
                monthlyProductionMonthWindow.showWindow(GroupAlarmActivity.this, lcvAlarmTrend, eidsInfo, (int) e.getX());

            }

            @Override
            public void onNothingSelected() {

            }
        });
        lcMouthAlarm.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                lcMouthAlarm.getXAxis().getXOffset();
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                // Finds the bar's row by matching the tapped y value against each row's alert or
                // alarm count. The last match wins, and po stays 0 when nothing matches or no data
                // has loaded yet. Example: alert counts [3, 5, 5] and y = 5 give po = 2.
                int po = 0;
                if (countLevelInfo != null) {
                    List<CountLevelInfo.CountLevelResult.CountLevelData> data = countLevelInfo.getResult().getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getAlertCount() == e.getY() || data.get(i).getAlarmCount() == e.getY()) {
                            po = i;
                        }
                    }
                }
                monthlyProductionMonthWindow.showWindow(GroupAlarmActivity.this, lcMouthAlarm, countLevelInfo, po);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 获取集团报警趋势
     */
    @SuppressLint("StaticFieldLeak")
    private void getCountByEids() {
        // The buttons show dashes, but the request takes slashes. Both values are read now, so
        // later picks do not change a request that is already running.
        String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance()
                        .getCountByEids(
                                SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY),
                                startTime,
                                stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                // checkRespond decides whether the response is usable; if it fails, the chart and
                // eidsInfo keep their previous contents.
                if (!CN.checkRespond(context, respond)) {
                    return;
                }
                eidsInfo = new Gson().fromJson(respond, DrugMoneyByEidsInfo.class);
                eidsInfo.setType(4);
                if (eidsInfo == null || eidsInfo.getResult() == null) {
                    return;
                }
                // Transposes the per-time lists into at most 10 series: series p holds the total
                // at index p of every inner list. Example: [[a0,a1],[b0,b1,b2]] gives series
                // [a0,b0] and [a1,b1], then stops at p = 2 because the first list is too short, so
                // b2 is dropped.
                List<List<Float>> mData = new ArrayList<>(10);
                List<List<DrugMoneyByEidsInfo
                        .DrugMoneyByEidsResult
                        .DrugMoneyByEidsList>> drugList = eidsInfo.getResult().getDataList();
                if (drugList != null) {
                    // 任一列表数据不足时停止收集后续序列
                    outer:
                    for (int position = 0; position < 10; position++) {
                        List<Float> floatList = new ArrayList<>(10);
                        for (int i = 0; i < drugList.size(); i++) {
                            List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList>
                                    valueList = drugList.get(i);
                            if (valueList == null || valueList.size() <= position) {
                                break outer;
                            }
                            floatList.add(Float.valueOf(valueList.get(position).getTotal()));
                        }
                        mData.add(floatList);
                    }
                }
                // This still runs when dataList is null; in that case mData is empty and is passed
                // with the time list.
                lcvAlarmTrendAdapter.setData(mData, eidsInfo.getResult().getTimeList());
            }
        }.execute();
    }

    /**
     * 获取集团的报警比例分析
     */
    @SuppressLint("StaticFieldLeak")
    private void getCountClassByEids() {
        String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance()
                        .getCountClassByEids(
                                SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY),
                                startTime,
                                stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (!CN.checkRespond(context, respond)) {
                    return;
                }
                countClassInfo = new Gson().fromJson(respond, CountClassInfo.class);
                // Any missing level leaves the pie chart and countClassInfo unchanged from the
                // previous load.
                if (countClassInfo == null || countClassInfo.getResult() == null || countClassInfo.getResult().getData() == null) {
                    return;
                }
                mpPieChartAdapter.setCountClassData(countClassInfo.getResult().getData());
            }
        }.execute();
    }

    /**
     * 集团报警等级分析
     */
    @SuppressLint("StaticFieldLeak")
    private void getCountLevelByEids() {
        // The level chart depends only on the single-month label, not on the start and stop range.
        String time = tvMonthlyProductionMonth.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance()
                        .getCountLevelByEids(
                                SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY),
                                time);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (!CN.checkRespond(context, respond)) {
                    return;
                }
                countLevelInfo = new Gson().fromJson(respond, CountLevelInfo.class);
                // Partial responses leave the bar chart as it was, but countLevelInfo has already
                // been replaced, so later taps search the new object.
                if (countLevelInfo == null || countLevelInfo.getResult() == null || countLevelInfo.getResult().getData() == null) {
                    return;
                }
                barChartMultiAdapter.setData(countLevelInfo.getResult().getData());
            }
        }.execute();
    }

    /**
     * 药品消耗分析
     */
    @SuppressLint("StaticFieldLeak")
    private void getCountMillsByEids() {
        String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance()
                        .getCountMillsByEids(
                                SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY),
                                startTime,
                                stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Clearing before the response check means a failed request empties the grid
                // instead of leaving the previous range's items on screen.
                data.clear();
                if (CN.checkRespond(context, respond)) {
                    DrugUseByEidsInfo drugUseByEidsInfo = new Gson().fromJson(respond, DrugUseByEidsInfo.class);
                    if (drugUseByEidsInfo != null && drugUseByEidsInfo.getResult() != null && drugUseByEidsInfo.getResult().getData() != null) {
                        for (int i = 0; i < drugUseByEidsInfo.getResult().getData().size(); i++) {
                            // Only drugs with a non-empty dataList are kept, so the grid never
                            // shows an entry with no values.
                            if (drugUseByEidsInfo.getResult().getData().get(i).getDataList() != null && drugUseByEidsInfo.getResult().getData().get(i).getDataList().size() > 0) {
                                data.add(drugUseByEidsInfo.getResult().getData().get(i));
                            }
                        }
                    }
                }
                groupPharmacyAdapter.notifyDataSetChanged();
            }
        }.execute();
    }


    @Override
    public void onClick(View v) {
        // Both dates are captured at click time with "/01" restored; the picker callbacks below
        // check against these captured values, not the buttons' current text.
        String start = btnStartTimes.getText().toString().replaceAll("-", "/") + "/01";
        String end = btnStopTimes.getText().toString().replaceAll("-", "/") + "/01";
        switch (v.getId()) {
            case R.id.btn_start_times:
                PopDataPicker startTimes = new PopDataPicker(this, true, start);
                startTimes.showAsDropDown(btnStartTimes);

                startTimes.setPickerCallBack(dataStr -> {
                    // A positive checkSize result rejects the pick; the toast says only months
                    // before the current one are allowed.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                        return;
                    }
                    // compareMonth2 with 5 must hold between the new start and the current stop;
                    // the toast says the range must span at least six months.
                    if (!DateUtils.compareMonth2(dataStr, end, 5)) {
                        ToastManager.makeToast(context, "日期的最小间隔为6个月");
                        return;
                    }
                    btnStartTimes.setText(dataStr.substring(0, dataStr.length() - 3).replaceAll("/", "-"));
                    DataCheckDialog.dataCheckStartNoDay(context, btnStartTimes, btnStopTimes, 12);
                    // Only the three range-based sections reload; the level chart keeps its own
                    // month.
                    getCountByEids();
                    getCountClassByEids();
                    getCountMillsByEids();
                });
                break;
            case R.id.btn_stop_times:
                PopDataPicker stopTimes = new PopDataPicker(this, true, end);
                stopTimes.showAsDropDown(btnStopTimes);

                stopTimes.setPickerCallBack(dataStr -> {
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                        return;
                    }
                    // The same span rule as the start picker, checked against the start captured
                    // when the button was clicked.
                    if (!DateUtils.compareMonth2(start, dataStr, 5)) {
                        ToastManager.makeToast(context, "日期的最小间隔为6个月");
                        return;
                    }
                    btnStopTimes.setText(dataStr.substring(0, dataStr.length() - 3).replaceAll("/", "-"));
                    DataCheckDialog.dataCheckEndNoDay(context, btnStartTimes, btnStopTimes, 12);
                    getCountByEids();
                    getCountClassByEids();
                    getCountMillsByEids();
                });
                break;
            case R.id.btn_download:
                // Request code 2 must match @PermissionGrant(2) and the proxy's case 2. The
                // download starts only from that grant callback.
                // Shows the rationale when one is due; the request follows either way.
                MPermissions.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
                MPermissions.requestPermissions(this, 2,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.monthly_production_month:
                // Opens the picker at the label's month, rebuilt as a full slash date on the first
                // day.
                PopDataPicker popDataPicker = new PopDataPicker(this, true, tvMonthlyProductionMonth.getText().toString().replace("-", "/") + "/01");
                popDataPicker.showAsDropDown(tvMonthlyProductionMonth);

                popDataPicker.setPickerCallBack(dataStr -> {
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择本月及其之前时间");
                        return;
                    }
                    tvMonthlyProductionMonth.setText("" + dataStr.substring(0, dataStr.length() - 3).replace("/", "-"));
                    // Only the level chart reloads, since it is the only section keyed to this
                    // month.
                    getCountLevelByEids();
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passing the result to MPermissions lets it dispatch through the generated proxy, which
        // calls requestSdcardSuccess for a grant on code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        downloadFile();
    }

    private void downloadFile() {
        String actionUrl = "";
        String start = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stop = btnStopTimes.getText().toString().replaceAll("-", "/");
        // The export receives the range and the single month in slash form, matching what the
        // charts were loaded with.
        DownloadActivity.navToDownload(this, "报警分析", actionUrl, start, stop, tvMonthlyProductionMonth.getText().toString().replaceAll("-", "/"));
    }

}

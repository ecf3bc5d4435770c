/*
 * Shows drug analysis for the value stored under SpfsUtils.GROUP_CHOOSE_FACTORY over a month range
 * kept as the text of two buttons, filling a stacked bar chart, a line chart of water prices and a
 * two-column grid of usage entries. initView sets the default range, and initData builds the chart
 * and grid adapters and then starts the three requests. Each request reads the range from the
 * button texts when it starts, fetches through OkHttpHelp in doInBackground and parses with Gson
 * in onPostExecute on the main thread. Picking a new start or stop month validates it, updates the
 * button and reruns all three requests. Tapping a chart point opens MonthlyProductionMonthWindow
 * for that point, and the download button asks for write permission with request code 2, whose
 * grant opens DownloadActivity with the range.
 */
package com.caltara.test.ewatersys.activity.group;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.group.GroupPharmacyAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.charts.MPLineChartAdapter;
import com.caltara.test.ewatersys.charts.MPStackedBarAdapter;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

public class GroupPharmacyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_download)
    Button benDownload;
    @BindView(R.id.btn_start_times)
    Button btnStartTimes;
    @BindView(R.id.btn_stop_times)
    Button btnStopTimes;
    @BindView(R.id.chart1)
    BarChart chart1;
    @BindView(R.id.lcv_alarm_trend)
    LineChart lcvAlarmTrend;
    @BindView(R.id.rv_use_paramacy)
    RecyclerView rvUseParamacy;
    private MPStackedBarAdapter mpStackedBarAdapter;
    private MPLineChartAdapter mpLineChartAdapter;
    /**
     * Last bar-chart response, marked with type 0; it stays null until a response passes
     * CN.checkRespond, and a bar tap hands it to MonthlyProductionMonthWindow.
     */
    private DrugMoneyByEidsInfo drugMoneyByEidsInfo;
    private DrugUseByEidsInfo drugUseByEidsInfo;
    /**
     * The grid adapter was built with this same list instance in initData, and the list is cleared
     * and refilled in place, so assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<DrugUseByEidsInfo.DrugUseByEidsResult.DrugUseByEidsData> drugUseByEidsData;
    private GroupPharmacyAdapter groupPharmacyAdapter;
    /**
     * Water-price response, parsed into the same DrugMoneyByEidsInfo model as the bar data but
     * marked with type 1; a line-chart tap hands it to the popup.
     */
    private DrugMoneyByEidsInfo eidsInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_pharmacy;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("药剂分析");
        // The empty-string prefix turns the DateUtils results into Strings. The start button gets
        // laterMonth with offset -5, the stop button the current date, and each loses its last
        // three characters; onClick later adds '/01' back.
        String currentTimes = "" + DateUtils.getCurrentDateStr();
        String laterMonth = "" + DateUtils.laterMonth(currentTimes, -5);
        btnStartTimes.setText(laterMonth.substring(0, laterMonth.length() - 3));
        btnStopTimes.setText(currentTimes.substring(0, laterMonth.length() - 3));

        // Two columns, and nested scrolling is turned off so the grid does not run its own nested
        // scroll inside the page.
        FullyGridLayoutManager gridLayoutManagerTwo = new FullyGridLayoutManager(context, 2);
        rvUseParamacy.setLayoutManager(gridLayoutManagerTwo);
        rvUseParamacy.setHasFixedSize(true);
        rvUseParamacy.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        // The adapters must exist before the three requests start, because each onPostExecute
        // pushes its data into them.
        mpStackedBarAdapter = new MPStackedBarAdapter(context, chart1);
        mpLineChartAdapter = new MPLineChartAdapter(context, lcvAlarmTrend);
        drugUseByEidsData = new ArrayList<>();
        groupPharmacyAdapter = new GroupPharmacyAdapter(context, drugUseByEidsData);
        rvUseParamacy.setAdapter(groupPharmacyAdapter);
        getDrugMoneyByEids();
        getDrugWaterPriceByEids();
        getDrugUseByEids();
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        benDownload.setOnClickListener(this);
        // A bar tap passes the bar response and the tapped entry's x value, cast to int, as the
        // index into it.
        chart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow
                        = MonthlyProductionMonthWindow.getInstance();
                monthlyProductionMonthWindow.showWindow(GroupPharmacyActivity.this, chart1
                        , drugMoneyByEidsInfo, (int) e.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Same as the bar chart, but with the water-price response.
        lcvAlarmTrend.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow
                        = MonthlyProductionMonthWindow.getInstance();
                monthlyProductionMonthWindow.showWindow(GroupPharmacyActivity.this,
                        lcvAlarmTrend
                        , eidsInfo, (int) e.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Dashes in the button texts become slashes in the request parameters, and the range is read
     * now, so a later change to the buttons does not affect a request already running.
     */
    @SuppressLint("StaticFieldLeak")
    private void getDrugMoneyByEids() {
        final String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        final String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getDrugMoneyByEids(SpfsUtils.readString
                                (context
                                , SpfsUtils.GROUP_CHOOSE_FACTORY),
                        startTime, stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                // Only a response for which CN.checkRespond returns true is parsed; otherwise the
                // bar chart keeps whatever it showed before.
                if (CN.checkRespond(context, respond)) {
                    drugMoneyByEidsInfo = new Gson().fromJson(respond, DrugMoneyByEidsInfo.class);
                    if (drugMoneyByEidsInfo != null && drugMoneyByEidsInfo.getResult() != null) {
                        // Type 0 marks this as the bar data; the water-price request fills the
                        // same model and marks it with type 1.
                        drugMoneyByEidsInfo.setType(0);
                        mpStackedBarAdapter.setData(drugMoneyByEidsInfo);
                    }
                }
            }
        }.execute();
    }

    /**
     * Same request pattern as getDrugMoneyByEids, but the result is reshaped into lines for the
     * line chart.
     */
    @SuppressLint("StaticFieldLeak")
    private void getDrugWaterPriceByEids() {
        final String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        final String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getDrugWaterPriceByEids(SpfsUtils
                                .readString(context,
                                        SpfsUtils.GROUP_CHOOSE_FACTORY),
                        startTime, stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    eidsInfo = new Gson().fromJson(respond, DrugMoneyByEidsInfo.class);
                    if (eidsInfo != null && eidsInfo.getResult() != null) {
                        eidsInfo.setType(1);
                        // Example: three lists of four entries each give four lines of three
                        // prices, one line for each position 0 to 3. At position 4 the first list
                        // is too short, both loops exit and that partial line is dropped. An empty
                        // outer list never breaks, so it adds ten empty lines, and a null outer
                        // list leaves mData empty.
                        List<List<Float>> mData = new ArrayList<>(10);
                        List<List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult
                                .DrugMoneyByEidsList>> drugList = eidsInfo.getResult()
                                .getDataList();
                        if (drugList != null) {
                            // One line per position, taking that position's price from every list
                            out:
                            for (int position = 0; position < 10; position++) {
                                List<Float> floatList = new ArrayList<>(10);
                                for (int i = 0; i < drugList.size(); i++) {
                                    List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult
                                    .DrugMoneyByEidsList> valueList = drugList.get(i);
                                    if (valueList != null && valueList.size() > position) {
                                        floatList.add(Float.valueOf(valueList.get(position).getWaterprice()));
                                    } else {
                                        // Leaves both loops, so a single short or null list limits
                                        // every line to the positions that all the lists before it
                                        // share.
                                        break out;
                                    }
                                }
                                mData.add(floatList);
                            }
                        }
                        // Runs whenever the response parses, even if mData ended up empty, and the
                        // time list goes to the adapter alongside it.
                        mpLineChartAdapter.setData(mData, eidsInfo.getResult()
                                .getTimeList());
                    }
                }
            }
        }.execute();
    }

    /**
     * Fills the grid from the same range and stored value as the other two requests.
     */
    @SuppressLint("StaticFieldLeak")
    private void getDrugUseByEids() {
        final String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        final String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getDrugUseByEids(SpfsUtils.readString
                                (context,
                                        SpfsUtils.GROUP_CHOOSE_FACTORY),
                        startTime, stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                // The list is cleared before the response check, so a failed request empties the
                // grid instead of leaving the previous range's entries, and notifyDataSetChanged
                // below runs in every case.
                drugUseByEidsData.clear();
                if (CN.checkRespond(context, respond)) {
                    drugUseByEidsInfo = new Gson().fromJson(respond, DrugUseByEidsInfo
                            .class);
                    if (drugUseByEidsInfo != null && drugUseByEidsInfo.getResult() != null
                            && drugUseByEidsInfo.getResult().getData() != null) {
                        for (int i = 0; i < drugUseByEidsInfo.getResult().getData().size(); i++) {
                            // Entries whose dataList is null are skipped, and each kept entry gets
                            // type 1 before it joins the list shared with the adapter.
                            if (drugUseByEidsInfo.getResult().getData().get(i).getDataList() !=
                                    null) {
                                drugUseByEidsInfo.getResult().getData().get(i).setType(1);
                                drugUseByEidsData.add(drugUseByEidsInfo.getResult().getData().get
                                        (i));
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
        // The '/01' suffix gives the picker a full date to start from, and the callbacks below use
        // these values as they were when the button was tapped.
        String startTime = btnStartTimes.getText().toString().replaceAll("-", "/") + "/01";
        final String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/") + "/01";
        switch (v.getId()) {
            case R.id.btn_start_times:
                PopDataPicker popDataPickerStart = new PopDataPicker(this, true, startTime);
                popDataPickerStart.showAsDropDown(btnStartTimes);
                popDataPickerStart.setPickerCallBack((data) -> {
                    // A positive checkSize result rejects the pick with a toast and leaves the
                    // range and the charts unchanged.
                    int checkDay = DateUtils.checkSize(data);
                    if (checkDay > 0) {
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                        return;
                    }
                    // The picked date is compared with the stop date captured at tap time, with 5
                    // as the month argument; a false result rejects the pick.
                    if (!DateUtils.compareMonth(data, stopTime, 5)) {
                        ToastManager.makeToast(context, "日期的最小间隔为6个月");
                        return;
                    }
                    // Dropping the last three characters removes the '/dd' day before the slashes
                    // go back to dashes. The text and the DataCheckDialog call come before the
                    // fetches, because each fetch reads its range from the buttons.
                    btnStartTimes.setText(data.substring(0, data.length() - 3).replaceAll("/", "-"));
                    DataCheckDialog.dataCheckStartNoDay(context, btnStartTimes, btnStopTimes,
                            12);
                    getDrugMoneyByEids();
                    getDrugUseByEids();
                    getDrugWaterPriceByEids();
                });
                break;
            case R.id.btn_stop_times:
                PopDataPicker popDataPickerStop = new PopDataPicker(this, true, stopTime);
                popDataPickerStop.showAsDropDown(btnStopTimes);
                // Mirrors the start picker, with the captured start date as the first argument of
                // the month comparison.
                popDataPickerStop.setPickerCallBack((data) -> {
                    int checkDay = DateUtils.checkSize(data);
                    if (checkDay > 0) {
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                        return;
                    }
                    if (!DateUtils.compareMonth(startTime, data, 5)) {
                        ToastManager.makeToast(context, "日期的最小间隔为6个月");
                        return;
                    }
                    btnStopTimes.setText(data.substring(0, data.length() - 3).replaceAll("/", "-"));
                    DataCheckDialog.dataCheckEndNoDay(context, btnStartTimes, btnStopTimes,
                            12);
                    getDrugMoneyByEids();
                    getDrugUseByEids();
                    getDrugWaterPriceByEids();
                });
                break;
            case R.id.btn_download:
                // Request code 2 must match @PermissionGrant(2) and the proxy's case, or the grant
                // never reaches downloadFile.
                // Shows the rationale when one is due; the request follows either way.
                MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, 2);
                MPermissions.requestPermissions(this, 2, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE);
                break;
            default:
                break;
        }
    }

    /**
     * MPermissions hands code 2 grants to the proxy's grant, which calls requestSdcardSuccess;
     * denials reach the proxy's empty denied, so nothing happens on them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached only through the proxy, once write permission is granted for request code 2.
     */
    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        downloadFile();
    }

    /**
     * Unlike onClick, no '/01' suffix is added, so DownloadActivity gets the range in the same
     * form the chart requests use.
     */
    private void downloadFile() {
        String actionUrl = "";
        String start = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stop = btnStopTimes.getText().toString().replaceAll("-", "/");
        DownloadActivity.navToDownload(this, "药剂分析", actionUrl, start, stop);
    }
}

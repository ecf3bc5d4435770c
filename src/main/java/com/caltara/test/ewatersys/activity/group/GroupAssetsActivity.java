/*
 * Shows an asset analysis screen with three charts: a horizontal bar of top equipment, a pie of
 * equipment counts and a bar chart of count detail, for the factory kept in shared preferences and
 * a month range held in two buttons. initView fills the buttons with a default range, and initData
 * builds one adapter per chart and starts three background requests. Each request parses its JSON
 * into its own field and feeds its own chart. The button text is the shared state: every request
 * and the download read the range from it, so a range accepted in a picker reruns all three
 * requests. Tapping a bar opens a popup built from the parsed data, and the download button asks
 * for storage permission and then opens the download screen with the range.
 */
package com.caltara.test.ewatersys.activity.group;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.charts.MPBarChartAdapter;
import com.caltara.test.ewatersys.charts.MPPieChartAdapter;
import com.caltara.test.ewatersys.charts.MPSingleHorizontalBarAdapter;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.group.EquipCountByEidsInfo;
import com.caltara.test.ewatersys.model.group.EquipCountDetailInfo;
import com.caltara.test.ewatersys.model.group.TopEquipByEidsInfo;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.MonthlyProductionMonthWindow;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.util.Collections;

/**
 * 资产分析
 */

public class GroupAssetsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * GroupAssetsActivity_ViewBinding assigns these fields directly and nulls them on unbind, so
     * they must stay visible to that class.
     */
    @BindView(R.id.btn_download)
    Button benDownload;
    @BindView(R.id.btn_start_times)
    Button btnStartTimes;
    @BindView(R.id.btn_stop_times)
    Button btnStopTimes;
    @BindView(R.id.assest_horizontal_bar)
    HorizontalBarChart assestHorizontalBar;
    @BindView(R.id.lcv_assest_count)
    PieChart lcvAssestCount;
    @BindView(R.id.rv_use_paramacy)
    BarChart rvUseParamacy;
    /**
     * Holds the last parsed response of each request. Each one stays null until its request
     * succeeds, and the chart listeners hand these objects to the popup.
     */
    private EquipCountDetailInfo equipCountDetailInfo;
    private TopEquipByEidsInfo topEquipByEidsInfo;
    /**
     * Created once in initData and reused by every later refresh.
     */
    private MPBarChartAdapter mpBarChartAdapter;
    private MPSingleHorizontalBarAdapter mpSingleHorizontalBarAdapter;
    private MPPieChartAdapter mpPieChartAdapter;
    private EquipCountByEidsInfo equipCountByEidsInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_assets;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("资产分析");
        // The default range ends today and starts five months earlier, which matches the six-month
        // minimum named in the picker toasts.
        String end_str = "" + DateUtils.getCurrentDateStr();
        String start_str = "" + DateUtils.laterMonth(end_str, -5);
        // Cutting the last three characters drops the day part, leaving the year and month form
        // that every request later reads back from the button.
        btnStartTimes.setText(start_str.substring(0, start_str.length() - 3));
        btnStopTimes.setText(end_str.substring(0, start_str.length() - 3));


    }

    @Override
    protected void initData() {
        // The adapters must exist before the requests start, because each onPostExecute writes
        // straight into one of them.
        mpSingleHorizontalBarAdapter = new MPSingleHorizontalBarAdapter(context, assestHorizontalBar);
        mpPieChartAdapter = new MPPieChartAdapter(lcvAssestCount, context);
        mpBarChartAdapter = new MPBarChartAdapter(context, rvUseParamacy);
        // The three tasks run independently and may finish in any order. Each touches only its own
        // field and chart.
        getTop5EquipByEids();
        getEquipCountDetailByEids();
        getEquipCountByEids();
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(GroupAssetsActivity.this);
        btnStopTimes.setOnClickListener(GroupAssetsActivity.this);
        benDownload.setOnClickListener(GroupAssetsActivity.this);
        assestHorizontalBar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                // The cast binds before the division, so an entry at x = 30.0 gives index 3. The
                // list passed here is the reversed one, so the index follows the bar order on
                // screen.
                monthlyProductionMonthWindow.showWindow(GroupAssetsActivity.this, assestHorizontalBar, topEquipByEidsInfo, (int) e.getX() / 10);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        rvUseParamacy.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                // Unlike the horizontal chart, the x value is used directly as the index into the
                // detail data.
                monthlyProductionMonthWindow.showWindow(GroupAssetsActivity.this, rvUseParamacy, equipCountDetailInfo, (int) e.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }
    @SuppressLint("StaticFieldLeak")
    private void getTop5EquipByEids() {
        // The range is read on the UI thread into locals captured by the task, so doInBackground
        // never reads the buttons. Dashes become slashes in the values sent.
        String start_times = btnStartTimes.getText().toString().replaceAll("-","/");
        String stop_times = btnStopTimes.getText().toString().replaceAll("-","/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getTop5EquipByEids(SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY), start_times, stop_times);
            }

            @Override
            protected void onPostExecute(String respond) {
                // When checkRespond rejects the response, the previous field value and chart stay
                // as they were.
                if (CN.checkRespond(context, respond)) {
                    topEquipByEidsInfo = new Gson().fromJson(respond, TopEquipByEidsInfo.class);
                    if (topEquipByEidsInfo != null && topEquipByEidsInfo.getResult() != null) {
                        // Reverses the list in place, so the stored topEquipByEidsInfo keeps the
                        // same order the chart draws, and the tap listener relies on that.
                        Collections.reverse(topEquipByEidsInfo.getResult().getData());
                        mpSingleHorizontalBarAdapter.setData(topEquipByEidsInfo.getResult().getData());
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void getEquipCountByEids() {
        String start_times = btnStartTimes.getText().toString().replaceAll("-","/");
        String stop_times = btnStopTimes.getText().toString().replaceAll("-","/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getEquipCountByEids(SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY), start_times, stop_times);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    equipCountByEidsInfo = new Gson().fromJson(respond, EquipCountByEidsInfo.class);
                    if (equipCountByEidsInfo != null && equipCountByEidsInfo.getResult() != null) {
                        // The pie takes the whole result object, not a list.
                        mpPieChartAdapter.setEquipData(equipCountByEidsInfo.getResult());
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void getEquipCountDetailByEids() {
        String start_times = btnStartTimes.getText().toString().replaceAll("-","/");
        String stop_times = btnStopTimes.getText().toString().replaceAll("-","/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getEquipCountDetailByEids(SpfsUtils.readString(context, SpfsUtils.GROUP_CHOOSE_FACTORY), start_times, stop_times);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(context, respond)) {
                    equipCountDetailInfo = new Gson().fromJson(respond, EquipCountDetailInfo.class);
                    if (equipCountDetailInfo != null && equipCountDetailInfo.getResult() != null) {
                        // The bar adapter takes the whole response object, while the other two
                        // charts take only its result.
                        mpBarChartAdapter.setData(equipCountDetailInfo);
                    }
                }
            }
        }.execute();
    }
    @Override
    public void onClick(View v) {
        // Appending "/01" turns the year-month button text into a full day string for the picker.
        String start_day_time = btnStartTimes.getText().toString().replaceAll("-", "/") + "/01";
        String stop_day_time = btnStopTimes.getText().toString().replaceAll("-", "/") + "/01";
        switch (v.getId()) {
            case R.id.btn_start_times:
                PopDataPicker startPopDataPicker = new PopDataPicker(this, true, start_day_time);
                startPopDataPicker.showAsDropDown(btnStartTimes);
                // The callback runs later with the picked string, and it compares against
                // stop_day_time as captured at click time.
                startPopDataPicker.setPickerCallBack(dataStr -> {
                    int size = DateUtils.checkSize(dataStr);
                    // A positive checkSize rejects the pick with "only a time before this month
                    // can be chosen".
                    if (size > 0) {
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                    } else if (!DateUtils.compareMonth(dataStr, stop_day_time, 5)) {
                        ToastManager.makeToast(context, "日期的最小间隔为6个月");
                    } else {
                        // Stores only year and month with dashes, the same shape initView writes.
                        btnStartTimes.setText(dataStr.substring(0, dataStr.length() - 3).replaceAll("/", "-"));
                        // This call must come after setText and before the refetch, because the
                        // three requests read whatever range the buttons hold after it.
                        DataCheckDialog.dataCheckStartNoDay(context, btnStartTimes, btnStopTimes, 12);
                        getTop5EquipByEids();
                        getEquipCountDetailByEids();
                        getEquipCountByEids();
                    }

                });
                break;
            case R.id.btn_stop_times:
                PopDataPicker stopPopDataPicker = new PopDataPicker(this, true, stop_day_time);
                stopPopDataPicker.showAsDropDown(btnStopTimes);
                stopPopDataPicker.setPickerCallBack(
                        dataStr -> {
                            int size = DateUtils.checkSize(dataStr);
                            if (size > 0) {
                                ToastManager.makeToast(context, "只能选择本月之前时间");
                            } else if (!DateUtils.compareMonth(start_day_time, dataStr, 5)) {
                                ToastManager.makeToast(context, "日期的最小间隔为6个月");
                            } else {
                                btnStopTimes.setText(dataStr.substring(0, dataStr.length() - 3).replaceAll("/", "-"));
                                DataCheckDialog.dataCheckEndNoDay(context, btnStartTimes, btnStopTimes, 12);
                                getTop5EquipByEids();
                                getEquipCountDetailByEids();
                                getEquipCountByEids();
                            }
                        }
                );
                break;
            case R.id.btn_download:
                // Request code 2 must match @PermissionGrant(2) and case 2 in the generated proxy.
                // The permission is requested whether or not a rationale is due.
                MPermissions.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE", 2);
                MPermissions.requestPermissions(this, 2, "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to MPermissions first lets a grant for code 2 reach requestSdcardSuccess
        // through the permission proxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        downloadFile();
    }

    private void downloadFile() {
        String actionUrl = "";
        // Unlike onClick, no "/01" is added, so the download screen receives year and month only.
        String start_day_time = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stop_day_time = btnStopTimes.getText().toString().replaceAll("-", "/");
        DownloadActivity.navToDownload(this, "资产分析", actionUrl, start_day_time, stop_day_time);
    }
}

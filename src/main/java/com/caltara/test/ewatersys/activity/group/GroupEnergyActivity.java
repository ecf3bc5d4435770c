/*
 * Shows an energy-consumption screen for the value stored under SpfsUtils.GROUP_CHOOSE_FACTORY,
 * with two buttons holding a month range. initView seeds that range; initData builds the chart
 * adapters and then starts three background requests whose JSON feeds a horizontal bar chart and
 * two line charts. Each accepted date pick starts all three requests again. Parsed responses are
 * kept in fields so that a tap on a chart can open a detail window for the tapped entry. The
 * download button requests storage permission with code 2, and a grant leads through
 * requestSdcardSuccess to the download screen.
 */
package com.caltara.test.ewatersys.activity.group;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.charts.MPLineChartAdapter;
import com.caltara.test.ewatersys.charts.MPPieChartAdapter;
import com.caltara.test.ewatersys.charts.MPSingleHorizontalBarAdapter;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.group.DrugMoneyByEidsInfo;
import com.caltara.test.ewatersys.model.group.EquipEnergyTopByEids;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.MonthlyProductionMonthWindow;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 电耗(能耗)分析
 */
public class GroupEnergyActivity extends BaseAppCompatActivity implements View.OnClickListener{
    @BindView(R.id.btn_download) Button benDownload;//下载报表按钮

    @BindView(R.id.btn_start_times) Button btnStartTimes;
    @BindView(R.id.btn_stop_times) Button btnStopTimes;

    @BindView(R.id.assest_horizontal_bar)
    HorizontalBarChart assestHorizontalBar;//资产能耗状况排行榜

    private MPSingleHorizontalBarAdapter mpHorizontalBarChartAdapter;
    private MPPieChartAdapter mpPieChartAdapter;

    @BindView(R.id.lc_electricity_consumption) LineChart lcElectricityConsumption;
    private MPLineChartAdapter lcElectricityConsumptionAdapter;

    @BindView(R.id.lc_water_price)
    LineChart lcWaterPrice;
    private MPLineChartAdapter lcWaterPriceAdapter;

    @BindView(R.id.lcv_assest_count)
    PieChart lcvAssestCount;
    /**
     * Last parsed ranking response; null until the first ranking fetch passes its checks, and its
     * data list is held in the reversed order the bar chart draws.
     */
    private EquipEnergyTopByEids equipEnergyTopByEids;
    /**
     * Monthly energy response behind lcElectricityConsumption, marked with type 2 before drawing;
     * null until that fetch returns.
     */
    private DrugMoneyByEidsInfo eidsInfo;
    /**
     * Monthly price response behind lcWaterPrice, marked with type 3 before drawing.
     */
    private DrugMoneyByEidsInfo drugMoneyByEidsInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_energy;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("电耗分析");
        String nowTimes  =""+ DateUtils.getCurrentDateStr();
        // laterMonth is called with -5, so the default start is set five months back from the
        // current date.
        String beforeTimes=""+DateUtils.laterMonth(nowTimes,-5);
        // Both texts are cut by three characters, and the stop text's cut is measured on
        // beforeTimes' length, so the two date strings are taken to be equally long.
        btnStartTimes.setText(beforeTimes.substring(0, beforeTimes.length() - 3));
        btnStopTimes.setText(nowTimes.substring(0, beforeTimes.length() - 3));
    }

    @Override
    protected void initData() {
        // The adapters must exist before the fetches below, because each onPostExecute writes
        // straight into one of them.
        lcElectricityConsumptionAdapter = new MPLineChartAdapter(context, lcElectricityConsumption);
        lcWaterPriceAdapter = new MPLineChartAdapter(context, lcWaterPrice);
        mpHorizontalBarChartAdapter = new MPSingleHorizontalBarAdapter(context,assestHorizontalBar);
        mpPieChartAdapter = new MPPieChartAdapter(lcvAssestCount, context);

        getEquipEnergyTop5ByEids();
        getMonthEquipEnergyByEids();
        getMonthEquipPriceByEids();
    }

    @Override
    protected void setListener() {
        this.btnStartTimes.setOnClickListener(this);
        this.btnStopTimes.setOnClickListener(this);
        this.benDownload.setOnClickListener(this);
        assestHorizontalBar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow =
                        MonthlyProductionMonthWindow.getInstance();
                // The entry's x is cast to int and then divided by 10, so x 30 picks index 3 and x
                // 25 picks index 2. The index is read against the same reversed list the chart
                // drew.
                monthlyProductionMonthWindow
                        .showWindow(GroupEnergyActivity.this, assestHorizontalBar, equipEnergyTopByEids, (int) e.getX() / 10);

            }

            @Override
            public void onNothingSelected() {

            }
        });
        lcElectricityConsumption.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow =
                        MonthlyProductionMonthWindow.getInstance();
                // Line entries use x directly as the index. The field passed here is still null if
                // its request has not finished yet.
                monthlyProductionMonthWindow
                        .showWindow(GroupEnergyActivity.this, lcElectricityConsumption, eidsInfo, (int) e.getX());

            }

            @Override
            public void onNothingSelected() {

            }
        });
        lcWaterPrice.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow =
                        MonthlyProductionMonthWindow.getInstance();
                monthlyProductionMonthWindow
                        .showWindow(GroupEnergyActivity.this, lcWaterPrice, drugMoneyByEidsInfo, (int) e.getX());

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 设备能耗排行
     */
    @SuppressLint("StaticFieldLeak")
    private void getEquipEnergyTop5ByEids() {
        // Dates are read here on the UI thread and captured by the task, so the request uses the
        // range shown when it started. Each '-' becomes '/'.
        String startTime=btnStartTimes.getText().toString().replaceAll("-","/");
        String stopTime=btnStopTimes.getText().toString().replaceAll("-","/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the UI thread, and the factory key is read from preferences on every
                // call.
                return OkHttpHelp.getInstance().getEquipEnergyTopByEids(SpfsUtils.readString(GroupEnergyActivity.this.context,SpfsUtils.GROUP_CHOOSE_FACTORY), startTime,stopTime);
            }

            @Override
            protected void onPostExecute(String respond) {
                // When CN.checkRespond fails, nothing is parsed, and the chart keeps whatever it
                // showed before.
                if(CN.checkRespond(context,respond)) {
                    equipEnergyTopByEids = new Gson().fromJson(respond, EquipEnergyTopByEids.class);
                    if (equipEnergyTopByEids == null || equipEnergyTopByEids.getResult() == null || equipEnergyTopByEids.getResult().getData() == null) {
                        return;
                    }
                    // Reverses the parsed list in place, so the bar adapter and the tap handler
                    // see the same order.
                    Collections.reverse(equipEnergyTopByEids.getResult().getData());
                    mpHorizontalBarChartAdapter.setEnergyData(equipEnergyTopByEids.getResult().getData());
                    }
            }
        }.execute();
    }

    /**
     * 获取每月的全厂电耗数据
     */
    @SuppressLint("StaticFieldLeak")
    private void getMonthEquipEnergyByEids() {
        String startTime=btnStartTimes.getText().toString().replaceAll("-","/");
        String stoptime=btnStopTimes.getText().toString().replaceAll("-","/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getMonthEquipEnergyByEids(SpfsUtils.readString(GroupEnergyActivity.this.context,SpfsUtils.GROUP_CHOOSE_FACTORY),startTime,stoptime);
            }

            @Override
            protected void onPostExecute(String respond) {
                if(CN.checkRespond(context,respond)) {
                    eidsInfo = new Gson().fromJson(respond, DrugMoneyByEidsInfo.class);
                    eidsInfo.setType(2);
                    if (eidsInfo == null || eidsInfo.getResult() == null) {
                        return;
                    }
                    // Regroups the per-list values into rows for the line adapter.
                    List<List<Float>> mData = new ArrayList<>( 10 );
                    List<List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList>> drugList = eidsInfo.getResult().getDataList();
                    if(drugList != null){
                        // Builds at most 10 rows, where row p holds the p-th entry of every inner
                        // list in list order. For example, with inner lists sized 4, 4 and 2, rows
                        // 0 and 1 get three values each. At p = 2 the third list is too short, so
                        // the labelled break drops the partial row and leaves two rows. An empty
                        // drugList yields ten empty rows, while a null one leaves mData empty.
                        loop:
                        for (int position = 0; position < 10; position++) {
                            List<Float> floatList = new ArrayList<>( 10 );
                            for (int i = 0; i < drugList.size(); i++) {
                                List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList> valueList = drugList.get( i );
                                if( valueList == null || valueList.size() <= position ){
                                    break loop;
                                }
                                floatList.add( Float.valueOf( valueList.get( position ).getTotal()));
                            }
                            mData.add( floatList );
                        }
                    }
                    // Rows are passed together with the time labels from the same result.
                    lcElectricityConsumptionAdapter.setData(mData,eidsInfo.getResult().getTimeList());
                }
            }
        }.execute();
    }

    /**
     * 获取每月的全厂的单价数据
     */
    @SuppressLint("StaticFieldLeak")
    private void getMonthEquipPriceByEids() {
        String startTime=btnStartTimes.getText().toString().replaceAll("-","/");
        String stoptime=btnStopTimes.getText().toString().replaceAll("-","/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getMonthEquipPriceByEids(SpfsUtils.readString(GroupEnergyActivity.this.context,SpfsUtils.GROUP_CHOOSE_FACTORY),startTime,stoptime);
            }

            @Override
            protected void onPostExecute(String respond) {
                if(CN.checkRespond(context,respond)) {
                    drugMoneyByEidsInfo = new Gson().fromJson(respond, DrugMoneyByEidsInfo.class);
                    drugMoneyByEidsInfo.setType(3);
                    if (drugMoneyByEidsInfo == null || drugMoneyByEidsInfo.getResult() == null) {
                        return;
                    }
                    List<List<Float>> mData = new ArrayList<>( 10 );
                    List<List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList>> drugList = drugMoneyByEidsInfo.getResult().getDataList();
                    if(drugList != null){
                        // Same regrouping as the energy fetch, but it reads getMoney, and the rows
                        // go through setEquipEnergyData instead of setData.
                        loop:
                        for (int position = 0; position < 10; position++) {
                            List<Float> floatList = new ArrayList<>( 10 );
                            for (int i = 0; i < drugList.size(); i++) {
                                List<DrugMoneyByEidsInfo.DrugMoneyByEidsResult.DrugMoneyByEidsList> valueList = drugList.get( i );
                                if( valueList == null || valueList.size() <= position ){
                                    break loop;
                                }
                                floatList.add( Float.valueOf( valueList.get( position ).getMoney()));
                            }
                            mData.add( floatList );
                        }
                    }
                    lcWaterPriceAdapter.setEquipEnergyData(mData,drugMoneyByEidsInfo.getResult().getTimeList());
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        // '/01' is appended to form full dates for the picker and the range checks. These values
        // are captured at click time, so a callback compares against the other end as it stood
        // then.
        final String beginTime=btnStartTimes.getText().toString().replaceAll("-","/")+"/01";
        final String endTime = btnStopTimes.getText().toString().replaceAll("-","/")+"/01";
        switch (view.getId()){
            case R.id.btn_download:
                // Request code 2 must match @PermissionGrant(2) on requestSdcardSuccess. A request
                // is made whatever this check returns.
                MPermissions.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,2);
                MPermissions.requestPermissions(GroupEnergyActivity.this,
                        2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.btn_start_times:
                PopDataPicker startTimes = new PopDataPicker(this, true, beginTime);
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(dataStr -> {
                    // A positive checkSize result rejects the pick with a toast, leaving the range
                    // and the charts unchanged.
                    int data=DateUtils.checkSize(dataStr);
                    if(data >0){
                        ToastManager.makeToast(context,"只能选择本月之前时间");
                        return;
                    }
                    // compareMonth with 5 must return true for the new start against the current
                    // end; otherwise the pick is rejected.
                    boolean monthFlag=DateUtils.compareMonth(dataStr,endTime,5);
                    if(!monthFlag){
                        ToastManager.makeToast(context,"日期的最小间隔为6个月");
                        return;
                    }
                    // Drops the picked date's last three characters and turns '/' back into '-',
                    // the form the fetches convert again.
                    btnStartTimes.setText(dataStr.substring(0, dataStr.length() - 3).replaceAll("/", "-"));
                    DataCheckDialog.dataCheckStartNoDay(context, btnStartTimes, btnStopTimes, 12);
                    // Refetches all three charts, and each request reads both button texts as it
                    // starts.
                    getEquipEnergyTop5ByEids();
                    getMonthEquipEnergyByEids();
                    getMonthEquipPriceByEids();

                });
                break;
            case R.id.btn_stop_times:
                PopDataPicker stopTimes = new PopDataPicker(this, true, endTime);
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(dataStr -> {
                    int data=DateUtils.checkSize(dataStr);
                    if(data>0){
                        ToastManager.makeToast(context,"只能选择本月之前时间");
                        return;
                    }
                    // Arguments keep the start-before-end order, here with the current start and
                    // the new stop.
                    boolean monthFlag=DateUtils.compareMonth(beginTime,dataStr,5);
                    if(!monthFlag){
                        ToastManager.makeToast(context,"日期的最小间隔为6个月");
                        return;
                    }
                    btnStopTimes.setText(dataStr.substring(0, dataStr.length() - 3).replaceAll("/", "-"));
                    DataCheckDialog.dataCheckEndNoDay(context, btnStartTimes, btnStopTimes, 12);
                    getEquipEnergyTop5ByEids();
                    getMonthEquipEnergyByEids();
                    getMonthEquipPriceByEids();
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions routes the result to the generated proxy, which calls requestSdcardSuccess
        // on a grant with code 2.
        MPermissions.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Code 2 ties this method to the request made in onClick and to the proxy's switch.
     */
    @PermissionGrant(2)
    public void requestSdcardSuccess(){
        downloadFile();
    }

    /**
     * 下载文件
     */
    private void downloadFile() {
        String actionUrl="";
        // Dates are passed with '/' separators and without the '/01' suffix that onClick adds.
        String beginTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        String endTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        DownloadActivity.navToDownload(this,"电耗分析",actionUrl,beginTime,endTime);
    }
}

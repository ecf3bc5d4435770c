/*
 * Shows energy use over a month range in five views: a bar chart of top equipment, a row of
 * equipment types, a row of devices for the chosen type, a line chart of those devices, and a web
 * page that receives the range through JavaScript. initData sets both date buttons and starts two
 * request chains, and setListener relies on the adapters initData creates. Each request runs in
 * its own AsyncTask and can start the next one: types, then the devices of the first type, then
 * the first device's series. The date buttons hold the only range state, shown with dashes and
 * sent with slashes.
 */
package com.caltara.test.ewatersys.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.group.EnergyEquipTypeAdapter;
import com.caltara.test.ewatersys.adapter.group.EnergyEquipTypeByIdsAdapter;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseFragment;
import com.caltara.test.ewatersys.charts.MPLineChartAdapter;
import com.caltara.test.ewatersys.charts.MPSingleHorizontalBarAdapter;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.group.EnergyEquipTypeInfo;
import com.caltara.test.ewatersys.model.group.EquipEnergyByEqidsInfo;
import com.caltara.test.ewatersys.model.group.TopEquipEnergyInfo;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.MonthlyProductionMonthWindow;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 能耗统计 fragment
 */

public class EnergyConsumptionFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.btn_download)
    Button btnDownLoad;
    @BindView(R.id.assest_horizontal_bar)
    HorizontalBarChart assestHorizontalBar;
    @BindView(R.id.lcv_assest_count)
    WebView webView;
    @BindView(R.id.energy_consumption_top)
    RecyclerView energyConsumptionTop;
    @BindView(R.id.rv_use_paramacy)
    LineChart rvUseParamacy;
    @BindView(R.id.energy_consumption_bottom)
    RecyclerView energyConsumptionBottom;
    @BindView(R.id.btn_start_times)
    Button btnStartTimes; // 起始时间
    @BindView(R.id.btn_stop_times)
    Button btnStopTimes;  // 终止时间
    /**
     * Set by initView and released in onDestroyView, after which every bound view field is null
     * again.
     */
    Unbinder unbinder;

    //水平柱状图
    private MPSingleHorizontalBarAdapter mpHorizontalBarChartAdapter; // 顶部总能耗
    // 水平折线图
    private MPLineChartAdapter equipEnergyLineAdapter;  // 底部图标的折线图显示 每台设备的能耗情况
    //个单元设备能耗获取接口----------------------------------
    private EnergyEquipTypeAdapter energyEquipTypeAdapter;
    /**
     * Backing list shared with energyEquipTypeAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData> energyEquipTypeDataList;
    /**
     * Last parsed type response; the type-row click indexes its data list, which holds the same
     * items as energyEquipTypeDataList.
     */
    private EnergyEquipTypeInfo energyEquipTypeInfo;
    // 能耗设备列表获取
    private List<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData> energyEquipTypeIdDataList;
    private EnergyEquipTypeByIdsAdapter energyEquipTypeIdAdapter;
    /**
     * Kept only as the last parsed device response; the device row itself reads
     * energyEquipTypeIdDataList.
     */
    private EnergyEquipTypeInfo energyEquipByTypeIdInfo;
    // 能耗折线图数据
    private EquipEnergyByEqidsInfo equipEnergyByEqidsInfo;
    /**
     * Kept after parsing so a bar tap can open a popup for the tapped index; its data is already
     * reversed to match the chart.
     */
    private TopEquipEnergyInfo topEquipEnergyInfo;



    @Override
    protected View initView(LayoutInflater inflater) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.energy_consumption_fragment, null);
        // Binds the annotated view fields to the inflated layout; the returned Unbinder must be
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        String end = DateUtils.getCurrentDateStr() + "";
        // The default range runs from one month before today up to today.
        String start = DateUtils.laterMonth(end, -1) + "";
        // Dates come with slashes but are shown with dashes; every request and the JavaScript call
        // turn them back into slashes.
        btnStartTimes.setText(start.replaceAll("/", "-"));
        btnStopTimes.setText(end.replaceAll("/", "-"));
        // 顶部最大的水平柱状图
        mpHorizontalBarChartAdapter = new MPSingleHorizontalBarAdapter(context, assestHorizontalBar);
        // 水平的折线图
        equipEnergyLineAdapter = new MPLineChartAdapter(context, rvUseParamacy);

        // 顶部总的能耗
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        energyConsumptionTop.setLayoutManager(linearLayoutManager);

        energyEquipTypeDataList = new  ArrayList<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData>();
        energyEquipTypeAdapter = new EnergyEquipTypeAdapter(context, energyEquipTypeDataList);
        energyConsumptionTop.setAdapter(energyEquipTypeAdapter);

        // 底部折线图的数据
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        energyConsumptionBottom.setLayoutManager(linearLayoutManager2);

        energyEquipTypeIdDataList =  new ArrayList<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData>();
        energyEquipTypeIdAdapter = new EnergyEquipTypeByIdsAdapter(context, energyEquipTypeIdDataList);
        energyConsumptionBottom.setAdapter(energyEquipTypeIdAdapter);

        // webview 的显示
        WebSettings webSettings =  webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//表示支持js

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // The page address is read from stored preferences; when it finishes loading,
        // onPageFinished pushes the current range into it.
        webView.loadUrl(SpfsUtils.readString(context,SpfsUtils.ASSET_URL));//加载网址

        getTopEquipEnergy();
        // 底部的
        getEnergyEquipType();
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        btnDownLoad.setOnClickListener(this);
        // The tapped x value is cast to int and used as an index into the last line-chart response
        // for the popup.
        rvUseParamacy.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                monthlyProductionMonthWindow.showWindow(getActivity(),rvUseParamacy,equipEnergyByEqidsInfo,(int) e.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // 每一个水平柱状图
        energyEquipTypeAdapter.setOnItemClickListener(position -> {
            getEnergyEquipByTypeId(energyEquipTypeInfo.getResult().getData().get(position).getId());
            energyEquipTypeAdapter.setSelectorPosition(position);
            energyEquipTypeAdapter.notifyDataSetChanged();
            energyEquipTypeIdAdapter.clearData();
        });


        energyEquipTypeIdAdapter.setOnItemClickListener(position -> {
            energyEquipTypeIdAdapter.setSelectorPosition(position);
            energyEquipTypeIdAdapter.notifyItemChanged(position);
            List<String> mList = energyEquipTypeIdAdapter.getCidsList();
            // Joins the ids of the checked devices: a list of 3 and 7 prints as "[3, 7]" and, with
            // the brackets removed, is sent as "3, 7".
            getEquipEnergyByEqids(Arrays.toString(mList.toArray()).replace("[","").replace("]",""));
        });

        // 顶部最大的水平柱状图
        assestHorizontalBar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                MonthlyProductionMonthWindow monthlyProductionMonthWindow = MonthlyProductionMonthWindow.getInstance();
                monthlyProductionMonthWindow.showWindow(getActivity(),assestHorizontalBar,topEquipEnergyInfo,(int) e.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Because true is returned, every link opens in this view, and onPageFinished then
                // fires for that page too; isAssetPage keeps the range from being sent to it.
                view.loadUrl(url);//在加载的网页中跳转，不跳上系统的浏览器

                return true;
            }
            /**
             * 当页面加载完毕后，会调用onPageFinished()法*/
            @Override
            public void onPageFinished(WebView view, String  url) {
               super.onPageFinished(view,url);
                setWebViewData();
            }
        });
    }


    private boolean isAssetPage(String url) {
        String assetUrl = SpfsUtils.readString(context, SpfsUtils.ASSET_URL);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(assetUrl)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri asset = Uri.parse(assetUrl);
        String scheme = page.getScheme();
        String host = page.getHost();
        // A missing host matches only a missing host, and a missing port is -1 on both sides, so
        // two addresses with no port match.
        return scheme != null && scheme.equalsIgnoreCase(asset.getScheme())
                && (host == null ? asset.getHost() == null : host.equalsIgnoreCase(asset.getHost()))
                && page.getPort() == asset.getPort();
    }

    /**
     * Calls the page's getEquipWaterPrice with the start date, the end date and the user's token,
     * each quoted, but only when the page shown has the same origin as the stored address.
     */
    private void setWebViewData(){
        if (!isAssetPage(webView.getUrl())) {
            return;
        }
        String geturl = "javascript:getEquipWaterPrice(" + "\"" + btnStartTimes.getText().toString().replaceAll("-", "/") + "\""+","
                + "\"" + btnStopTimes.getText().toString().replaceAll("-", "/") +"\""+","+
                "\"" +   CaltaRaApplication.getInstance().getEtoken() + "\"" +")";
        webView.loadUrl(geturl);
    }

    @Override
    protected void processClick(View v) {

    }

    @SuppressLint("StaticFieldLeak")
    private void getTopEquipEnergy() {
        final String startTime = btnStartTimes.getText().toString().replaceAll("-", "/");
        final String stopTime = btnStopTimes.getText().toString().replaceAll("-", "/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getTopEquipEnergy(startTime, stopTime);
            }
            @Override
            protected void onPostExecute(String respond) {
                // A failed check leaves the previous chart data in place.
                if (CN.checkRespond(context, respond)) {
                    topEquipEnergyInfo = new Gson().fromJson(respond, TopEquipEnergyInfo.class);
                    if (null != topEquipEnergyInfo && null != topEquipEnergyInfo.getResult() && null != topEquipEnergyInfo.getResult().getData()){
                        // Reversed in place, so the chart and the saved topEquipEnergyInfo list
                        // items in the same order, and the index from a bar tap points at the
                        // right item.
                        Collections.reverse(topEquipEnergyInfo.getResult().getData());
                        mpHorizontalBarChartAdapter.setTopEquipEnergyData(topEquipEnergyInfo.getResult().getData());
                    }
                }
             }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void getEnergyEquipType() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground( Void... params) {
                return OkHttpHelp.getInstance().getEnergyEquipType();
            }
            @Override
            protected void onPostExecute(String respond) {
                // The list is cleared before the check, so a failed or empty response leaves the
                // type row empty; notifying the adapter after the if keeps the row in step either
                // way.
                energyEquipTypeDataList.clear();
                if (CN.checkRespond(context, respond)) {
                    energyEquipTypeInfo = new Gson().fromJson(respond, EnergyEquipTypeInfo.class);
                    if (null != energyEquipTypeInfo && null != energyEquipTypeInfo.getResult() && energyEquipTypeInfo.getResult().getData() != null && energyEquipTypeInfo.getResult().getData().size() >0){
                        energyEquipTypeDataList.addAll(energyEquipTypeInfo.getResult().getData());
                        // Starts the device request for the first type, which then starts the
                        // first device's series request.
                        getEnergyEquipByTypeId(energyEquipTypeInfo.getResult().getData().get(0).getId());
                    }
                }
               energyEquipTypeAdapter.notifyDataSetChanged();
            }
        }.execute();
    }


    @SuppressLint("StaticFieldLeak")
    private void getEnergyEquipByTypeId(final String eid) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground( Void... params) {
                // A null or empty id is sent as an empty string.
                return OkHttpHelp.getInstance().getEnergyEquipByTypeId(TextUtils.isEmpty(eid) ?"":eid);
            }
            @Override
            protected void onPostExecute(String respond) {
                energyEquipTypeIdDataList.clear();
                if (CN.checkRespond(context, respond)) {
                    energyEquipByTypeIdInfo = new Gson().fromJson(respond, EnergyEquipTypeInfo.class);
                    if (null != energyEquipByTypeIdInfo && null != energyEquipByTypeIdInfo.getResult()  && null != energyEquipByTypeIdInfo.getResult().getData() ){
                        energyEquipTypeIdDataList.addAll(energyEquipByTypeIdInfo.getResult().getData());
                        if (energyEquipTypeIdDataList.size() >0){
                            // Selects the first device, and its series alone is then requested.
                            energyEquipTypeIdAdapter.setSelectorPosition(0);
                            // The buttons become null once the view is unbound; the series request
                            // reads their text, so it is skipped if the response comes in after
                            // that.
                            if (btnStartTimes != null && btnStopTimes != null) {
                                getEquipEnergyByEqids(energyEquipTypeIdDataList.get(0).getId());
                            }
                        }
                    }
                }
                energyEquipTypeIdAdapter.notifyDataSetChanged();
                // 底部 列表的展示
            }
        }.execute();
    }


    // 最底部折线 的网络链接
    @SuppressLint("StaticFieldLeak")
    private void getEquipEnergyByEqids(final String eid) {
        // The range is read now, on the calling thread, because the buttons may be cleared before
        // the background work runs.
        final String  startTime = btnStartTimes.getText().toString().replaceAll("-","/");
                final String stopTime = btnStopTimes.getText().toString().replaceAll("-","/");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground( Void... params) {
                return OkHttpHelp.getInstance().getEquipEnergyByEqids(TextUtils.isEmpty(eid) ?"":eid,startTime,stopTime);
            }
            @Override
            protected void onPostExecute(String respond) {
                // Holds one energy series for each device; the line chart draws each inner list as
                // one line over the shared time list.
                List<List<Float>> floatList = new ArrayList<>();
                if (CN.checkRespond(context, respond)) {
                    equipEnergyByEqidsInfo = new Gson().fromJson(respond, EquipEnergyByEqidsInfo.class);
                    if (null != equipEnergyByEqidsInfo && equipEnergyByEqidsInfo.getResult() != null ){
                        List<EquipEnergyByEqidsInfo.EquipEnergyByEqidsResult.EquipEnergyByEqidsData> dataList = equipEnergyByEqidsInfo.getResult().getDataList();
                        if (null != dataList && dataList.size() != 0){
                            for(int i =0;i<dataList.size();i++){
                                floatList.addAll(Collections.singleton(dataList.get(i).getEnergyList()));
                            }
                        }else {
                            List<Float> energyList = new ArrayList<>();
                            // With no device data, a single empty series still goes to the chart,
                            // so the chart is cleared instead of keeping old lines.
                            floatList.addAll(Collections.singleton(energyList));
                        }
                    }
                }
                // Uses the stored response, which may be from an earlier call if this one failed
                // the check.
                if (null != equipEnergyByEqidsInfo && equipEnergyByEqidsInfo.getResult() != null) {
                    equipEnergyLineAdapter.setEnergyData(floatList ,equipEnergyByEqidsInfo.getResult().getTimeList());
                    // 设置折线图的数据
                }
            }
        }.execute();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Read once, before the picker opens; both picker callbacks compare against these values,
        // not the buttons' text when the choice is made.
        String start = btnStartTimes.getText().toString().replaceAll("-", "/");
        final String end = btnStopTimes.getText().toString().replaceAll("-", "/");
        switch (v.getId()) {
            case R.id.btn_start_times: // 开始时间选择
                final PopDataPicker startTimes = new PopDataPicker(getActivity(), false, start);
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(dataStr -> {
                    // A positive result from checkSize rejects the picked date and leaves the
                    // range unchanged.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                        return;
                    }
                    // The picked start is checked against the current end, and a rejected pick
                    // changes nothing.
                    if (DateUtils.compareMonth2(dataStr, end, 1)) {
                        ToastManager.makeToast(context, "日期的最小间隔为1个月");
                        return;
                    }
                    // After the start changes, the web page and both request chains reload with
                    // the new range.
                    btnStartTimes.setText(dataStr.replaceAll("/", "-"));
                    DataCheckDialog.dataCheckStartNoDay(context, btnStartTimes, btnStopTimes, 12);
                    setWebViewData();
                    getTopEquipEnergy();
                    getEnergyEquipType();
                });
                break;
            case R.id.btn_stop_times: // 结束时间选择
                final PopDataPicker stopTimes = new PopDataPicker(getActivity(), false, end);
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(dataStr -> {
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                        return;
                    }
                    // The stored start is checked against the picked end, the reverse of the
                    // start-button case.
                    if (DateUtils.compareMonth2(start, dataStr, 1)) {
                        ToastManager.makeToast(context, "日期的最小间隔为1个月");
                        return;
                    }
                    btnStopTimes.setText(dataStr.replaceAll("/", "-"));
                    DataCheckDialog.dataCheckEndNoDay(context, btnStartTimes, btnStopTimes, 12);
                    setWebViewData();
                    getTopEquipEnergy();
                    getEnergyEquipType();
                });
                break;
            case R.id.btn_download:
                // 申请存储权限，授予后在 requestSdcardSuccess 中下载
                // Shows the rationale when one is due; the request follows either way.
                MPermissions.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", 1000);
                // Code 1000 must match the @PermissionGrant value below and the case in the
                // permission proxy, or a grant never reaches requestSdcardSuccess.
                MPermissions.requestPermissions(this, 1000, "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which calls the proxy's grant or denied for this
        // fragment.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1000)
    public void requestSdcardSuccess() {
        downloadFile();
    }

    private void downloadFile() {
        String source = "";
        // The source is the joined checked-device ids, or an empty string when the adapter or its
        // id list is missing.
        if (energyEquipTypeIdAdapter != null && energyEquipTypeIdAdapter.getCidsList()!= null){
            List<String> mList = energyEquipTypeIdAdapter.getCidsList();
            source =Arrays.toString(mList.toArray()).replace("[","").replace("]","");
        }
        String actionUrl= "";
        String start = btnStartTimes.getText().toString().replaceAll("-", "/");
        String stop = btnStopTimes.getText().toString().replaceAll("-", "/");
        // The range is passed with slashes, like every request on this screen.
        DownloadActivity.navToDownload(getActivity(), "单厂设备能耗下载", actionUrl,start, stop, source);
    }

}

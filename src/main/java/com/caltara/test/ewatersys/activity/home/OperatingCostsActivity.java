/*
 * Shows operating costs for a month range picked with two buttons. The range drives two displays:
 * a horizontal RecyclerView filled from an HTTP cost request, and a chart page in a WebView at a
 * stored address, fed by a JavaScript call. initData relies on the views bound in initView and
 * starts both network loads. Each accepted range change re-runs the list request and re-injects
 * the chart call. The download button asks for storage permission, and the result comes back
 * through the permission proxy to requestSdcardSuccess or requestSdcardFailed.
 */
package com.caltara.test.ewatersys.activity.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.bean.FactoryPowerData;
import com.caltara.test.ewatersys.activity.home.bean.FactoryPowerInfo;
import com.caltara.test.ewatersys.adapter.OperatingCostsAdapter;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.itemdecoration.OperatingItemDecoration;
import com.caltara.test.ewatersys.model.CostWithValue;
import com.caltara.test.ewatersys.model.Operating;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

public class OperatingCostsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private Button btnStartTimes;
    private Button btnStopTimes;
    private Button btnDownlode;
    private TextView tvCountCosts, tvRemainName;
    private RecyclerView mRvCostsHold;

    private OperatingCostsAdapter mCostsHoldAdapter;
    /**
     * Filled from the response, whose first element carries the overall total and is removed
     * before the rest reach the adapter.
     */
    private List<Operating.ResultBean.DataBean> mCostsHoldList; //成本持有列表
    private List<CostWithValue.ResultBean.DataBean> mCostsWithValueList;

    private WebView operatingNum;
    private RelativeLayout workTiemLayout, energyPowerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operating_costs;
    }

    @Override
    protected void initView() {
        btnStartTimes = (Button) findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) findViewById(R.id.btn_stop_times);
        btnDownlode = (Button) findViewById(R.id.btn_download);
        tvCountCosts = (TextView) findViewById(R.id.tv_count_costs);
        mRvCostsHold = (RecyclerView) findViewById(R.id.recycle_view_costs);
        workTiemLayout = (RelativeLayout) findViewById(R.id.ry_water_charts2);
        energyPowerLayout = (RelativeLayout) findViewById(R.id.energy_power);
        tvRemainName = (TextView) findViewById(R.id.tv_remain_name);

        // JavaScript must be enabled because findCostWithValue and onPageFinished drive the chart
        // through javascript: URLs.
        operatingNum = (WebView) findViewById(R.id.operating_num);
        WebSettings webSettings = operatingNum.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The page address comes from stored preferences, and isOperManagerPage compares later
        // page URLs against this same value.
        operatingNum.loadUrl(SpfsUtils.readString(this, SpfsUtils.OPER_MANAGER_ADRESS));
    }

    @Override
    protected void initData() {

        getToolbarTitle().setText("运营成本");

        // The default range runs from five months before today to today.
        String stopTime = "" + DateUtils.getCurrentDateStr();
        String startTime = "" + DateUtils.laterMonth(stopTime, -5);
        // Drops the last three characters of the date string. The pickers append "/01" to this
        // button text when reopened, so the buttons show a date without a day part.
        btnStartTimes.setText("" + startTime.substring(0, startTime.length() - 3));
        btnStopTimes.setText("" + stopTime.substring(0, startTime.length() - 3));

        mCostsHoldList = new ArrayList<>();
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.operating_item_space);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvCostsHold.setLayoutManager(linearLayoutManager);
        mRvCostsHold.addItemDecoration(new OperatingItemDecoration(spacingInPixels));

        mCostsHoldAdapter = new OperatingCostsAdapter(this);

        // Both calls start background requests whose results are applied on the main thread in
        // onPostExecute, in whatever order they finish.
        getFactoryPower();
        findCostWithHold();
    }

    private void getFactoryPower() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread, so no views are touched here.
                return OkHttpHelp.getInstance().getFactoryPower(7, 13);
            }

            @Override
            protected void onPostExecute(String respond) {

                if (CN.checkRespond(OperatingCostsActivity.this, respond)) {

                    FactoryPowerInfo factoryPowerInfo = FastJsonTools.createJsonToBean(respond, FactoryPowerInfo.class);

                    // A missing result or data list leaves both views visible.
                    if (factoryPowerInfo.getResult() != null && factoryPowerInfo.getResult().getData() != null) {
                        List<FactoryPowerData> dataList = factoryPowerInfo.getResult().getData();

                        for (int i = 0; i < dataList.size(); i++) {
                            // Only an entry with id "7" whose power flag is false hides the two
                            // views. A later matching entry only hides them again, and nothing
                            // here makes them visible once hidden.
                            if ("7".equals(dataList.get(i).getId()) && !dataList.get(i).getPower()) {
                                workTiemLayout.setVisibility(View.GONE);
                                tvRemainName.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            }
        }.execute();

    }

    private void findCostWithHold() {

        // The range is read from the buttons before the task starts, so the request uses the text
        // shown at the time of the call.
        final String start = "" + btnStartTimes.getText().toString();
        final String end = "" + btnStopTimes.getText().toString();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findCostWithHold(start, end);
            }

            @Override
            protected void onPostExecute(String respond) {

                // Resetting first means a failed check or an empty parse falls through to the else
                // branch with an empty list.
                mCostsHoldList = new ArrayList<>();
                if (CN.checkRespond(OperatingCostsActivity.this, respond)) {
                    Operating operating = new Gson().fromJson(respond, Operating.class);
                    if (operating != null && operating.getResult() != null) {
                        mCostsHoldList = operating.getResult().getData();
                    }
                }
                // Example: five elements returned leads to "总成本：" followed by element 0's cost
                // number and "万元", and the adapter gets the remaining four.
                if (mCostsHoldList != null && mCostsHoldList.size() > 0) {
                    tvCountCosts.setText("总成本：" + mCostsHoldList.get(0).getCostnum() + "万元");
                    mCostsHoldList.remove(0);
                    mCostsHoldAdapter.setOperatingList(mCostsHoldList);
                    // The adapter is set again on every response, so the RecyclerView rebinds with
                    // the new list.
                    mRvCostsHold.setAdapter(mCostsHoldAdapter);
                } else {
                    mCostsHoldList = new ArrayList<>();
                    tvCountCosts.setText("总成本：--");
                    mCostsHoldAdapter.setOperatingList(mCostsHoldList);
                    mRvCostsHold.setAdapter(mCostsHoldAdapter);
                }
            }
        }.execute();
    }

    private boolean isOperManagerPage(String url) {
        String base = SpfsUtils.readString(this, SpfsUtils.OPER_MANAGER_ADRESS);
        if (base == null || url == null) {
            return false;
        }
        Uri baseUri = Uri.parse(base);
        Uri pageUri = Uri.parse(url);
        String baseScheme = baseUri.getScheme();
        String baseHost = baseUri.getHost();
        return baseScheme != null && baseScheme.equalsIgnoreCase(pageUri.getScheme())
                && (baseHost == null ? pageUri.getHost() == null : baseHost.equalsIgnoreCase(pageUri.getHost()))
                && baseUri.getPort() == pageUri.getPort();
    }

    private void findCostWithValue() {
        // The start date, end date and token go only into a page from the stored origin. Otherwise
        // nothing is injected.
        if (!isOperManagerPage(operatingNum.getUrl())) {
            return;
        }
        // Builds a javascript: URL that calls the page's getpicData with the start date, end date
        // and application token as quoted string arguments.
        String geturl = "javascript:getpicData(\"" + btnStartTimes.getText().toString() + "\""
                + "," + "\"" + btnStopTimes.getText().toString() + "\""
                + "," + "\"" + CaltaRaApplication.getInstance().getEtoken() + "\"" + ")";
        operatingNum.loadUrl(geturl);
    }

    @Override
    protected void setListener() {

        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        btnDownlode.setOnClickListener(this);

        // Keeps every navigation inside this WebView. Returning true marks the URL as handled here
        // after loading it manually.
        operatingNum.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The chart call is injected after each finished load, so the page receives the
                // current range as soon as it is ready.
                if (!isOperManagerPage(url)) {
                    return;
                }
                String geturl = "javascript:getpicData(\"" + btnStartTimes.getText().toString() + "\""
                        + "," + "\"" + btnStopTimes.getText().toString() + "\""
                        + "," + "\"" + CaltaRaApplication.getInstance().getEtoken() + "\"" + ")";

                operatingNum.loadUrl(geturl);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_times:
                // The picker opens at the button's month with "/01" appended as the day.
                PopDataPicker pickerStartTimes = new PopDataPicker(this, true, btnStartTimes.getText().toString() + "/01");
                pickerStartTimes.showAsDropDown(btnStartTimes);
                pickerStartTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // A positive checkSize result rejects the pick with a toast, and the
                        // button keeps its old text.
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(OperatingCostsActivity.this, "只能选择今天之前时间");
                            return;
                        }
                        btnStartTimes.setText("" + dataStr.substring(0, dataStr.length() - 3));
                        // The start and end buttons are passed to dataCheck with the limit 12
                        // after the new text is set, so the list and chart requests that follow
                        // read the button text as it stands after that call.
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes, 12);
                        findCostWithHold();
                        findCostWithValue();
                    }
                });

                break;
            case R.id.btn_stop_times:
                PopDataPicker pickerStopTimes = new PopDataPicker(this, true, btnStopTimes.getText().toString() + "/01");
                pickerStopTimes.showAsDropDown(btnStopTimes);
                pickerStopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(OperatingCostsActivity.this, "只能选择今天之前时间");
                            return;
                        }
                        btnStopTimes.setText("" + dataStr.substring(0, dataStr.length() - 3));
                        // Same flow as the start picker: dataCheck runs before the two refreshes
                        // so they read the updated buttons.
                        DataCheckDialog.dataCheck(context, btnStartTimes, btnStopTimes, 12);
                        findCostWithHold();
                        findCostWithValue();
                    }
                });
                break;
            case R.id.btn_download:
                // The permission request goes out whether or not a rationale is due. Its outcome
                // arrives through request code 2.
                MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
                MPermissions.requestPermissions(OperatingCostsActivity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        /***当权限接收成功后在requestSdcardSuccess()中处理 失败在requestSdcardFailed()中处理**/
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached only after the storage permission request with code 2 is granted.
     */
    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        downloadFile();
    }

    /**
     * Shows a refusal toast. Nothing is downloaded and the request is not retried.
     */
    @PermissionDenied(2)
    public void requestSdcardFailed() {
        ToastManager.makeToast(OperatingCostsActivity.this, getString(R.string.refuse_authority));
    }


    private void downloadFile() {

        String actionUrl = "";
        // Opens the download screen with a fixed title, an empty action URL, and the current start
        // and end button texts as the range.
        DownloadActivity.navToDownload(this, "运营成本", actionUrl, btnStartTimes.getText().toString(), btnStopTimes.getText().toString());

    }

}

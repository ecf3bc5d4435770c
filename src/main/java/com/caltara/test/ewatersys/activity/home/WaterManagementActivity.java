/*
 * Shows water-quality charts in a WebView for a chosen plant and parameter over a date range.
 * Startup fetches the plant list into the upper tabs, then the first plant's parameters into the
 * lower tabs. Choosing a parameter injects a getBrokenData JavaScript call with both dates, the
 * parameter id, the session token and the parameter name. The fields list, id, name and acId hold
 * the current selection, which is shared by the tab listeners, the date pickers, the page-finished
 * hook and the download dialog. Two further requests decide whether the notify icon and the audit
 * menu entry appear, and downloading first requests storage permission.
 */
package com.caltara.test.ewatersys.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.ChartDataByTimes;
import com.caltara.test.ewatersys.model.FindDynamicMills;
import com.caltara.test.ewatersys.model.FindManageCountBean;
import com.caltara.test.ewatersys.model.FindManageCountData;
import com.caltara.test.ewatersys.model.pharmacy.GetWaterAndDrugShowInfo;
import com.caltara.test.ewatersys.model.watermanager.GetWaterMillsByMidBean;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.caltara.test.ewatersys.view.NomorWindow;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

public class WaterManagementActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivIcon, ivNotify;
    private RelativeLayout rvWaterTitle;
    private NomorWindow nomorWindow;
    private Button btnStartTimes, btnStopTimes, btnDataDetails, btnDownload;
    private WebView waterManageWebView;
    private TextView tvBack;
    /**
     * Id and name of the selected parameter as sent to the page. Both start as a single space, so
     * a page that finishes loading before any parameter is chosen still gets a call, with
     * one-space strings in those slots.
     */
    private String id = " ";
    private String name = " ";
    private TextView tvTabName, tvTabUnit, tvTimeUnit;
    private GetWaterMillsByMidBean getWaterMillsByMidBean;
    private FindDynamicMills allMills;
    private TabLayout mAllMillsTab;
    private TabLayout mAllMillsItemTab;
    private DialogProgress dialogProgress;
    /**
     * Plants from findAllStaticMills, in the same order as the tabs of mAllMillsTab, so a selected
     * tab position indexes its plant directly.
     */
    private List<FindDynamicMills.ResultBean.DataBean> mAllMillsList;
    /**
     * Parameters of the plant loaded last, in the same order as the tabs of mAllMillsItemTab;
     * replaced whenever a plant's parameters arrive.
     */
    private List<GetWaterMillsByMidBean.GetWaterMillsByMidResult.GetWaterMillsByMidData> list;
    /**
     * Parameter id used by the current-parameter download; it stays 0 until a tab listener assigns
     * it, in which case the text "0" is sent.
     */
    private int acId;
    /**
     * Set once the background check reports water auditing. It is read only when the title menu is
     * built, so a menu opened before the reply arrives lacks the audit entry.
     */
    private boolean haveAudit = false;
    private List<ChartDataByTimes.ResultBean.DataBean> mWaterValues;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_management;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        ivIcon = (ImageView) findViewById(R.id.iv_water_title);
        ivNotify = (ImageView) findViewById(R.id.iv_water_notify);
        tvBack = (TextView) findViewById(R.id.tv_water_back);
        rvWaterTitle = (RelativeLayout) findViewById(R.id.rl_water_title);
        nomorWindow = new NomorWindow(this);
        btnStartTimes = (Button) findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) findViewById(R.id.btn_stop_times);
        btnDataDetails = (Button) findViewById(R.id.btn_data_details);
        waterManageWebView = (WebView) findViewById(R.id.water_manager_web_view);
        tvTabName = (TextView) findViewById(R.id.tv_tab_name);
        tvTabUnit = (TextView) findViewById(R.id.tv_unit);
        tvTimeUnit = (TextView) findViewById(R.id.tv_time_unit);
        btnDownload = (Button) findViewById(R.id.btn_download);
        mAllMillsTab = (TabLayout) findViewById(R.id.tab_all_mills);
        mAllMillsItemTab = (TabLayout) findViewById(R.id.tab_mills_item);
        mAllMillsTab.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        mAllMillsTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAllMillsItemTab.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        mAllMillsItemTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        dialogProgress = new DialogProgress(this);
        // JavaScript must be on because the chart is driven by injected javascript: URLs; wide
        // viewport with overview mode fits the page to the view width.
        WebSettings webSettingRemain = waterManageWebView.getSettings();
        webSettingRemain.setJavaScriptEnabled(true);
        webSettingRemain.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettingRemain.setUseWideViewPort(true);
        webSettingRemain.setLoadWithOverviewMode(true);
        // The page address is read from shared preferences rather than fixed in code.
        waterManageWebView.loadUrl(SpfsUtils.readString(this, SpfsUtils.QUALTY_MANAGER_ADRESS));
    }

    /**
     * Fetches the manage counts off the main thread and shows the notify icon when the first
     * entry's water count is above zero. The icon is only made visible here, never hidden, and an
     * empty data list leaves it as laid out.
     */
    private void haveNewOrder() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findManageCount();
            }

            @Override
            protected void onPostExecute(String s) {
                if (CN.checkRespond(WaterManagementActivity.this, s)) {
                    FindManageCountBean findManageCountBean = new Gson().fromJson(s, FindManageCountBean.class);
                    if (findManageCountBean.getResult() != null && findManageCountBean.getResult().getData() != null) {
                        List<FindManageCountData> data = findManageCountBean.getResult().getData();
                        if (data.size() > 0) {
                            if (data.get(0).getWater() > 0) {
                                ivNotify.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }.execute();
    }

    private void getWaterAndDrugShow() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getWaterAndDrugShow();
            }

            @Override
            protected void onPostExecute(String s) {
                if (CN.checkRespond(WaterManagementActivity.this, s)) {
                    GetWaterAndDrugShowInfo info = new Gson().fromJson(s, GetWaterAndDrugShowInfo.class);
                    // Only a water value of exactly 1 enables the audit menu entry; any other
                    // value leaves haveAudit false.
                    if (info != null && info.getResult() != null && info.getResult().getWater() == 1) {
                        haveAudit = true;
                    }
                }
            }
        }.execute();

    }


    @Override
    protected void initData() {
        tvTitle.setText("水质管理");
        // A waterPower extra of 0 hides the download button. A missing extra reads as -1 and, like
        // any other value, leaves the button shown.
        if (getIntent() != null && getIntent().getIntExtra("waterPower", -1) != -1) {
            if (getIntent().getIntExtra("waterPower", -1) == 0) {
                btnDownload.setVisibility(View.GONE);
            }
        }
        mWaterValues = new ArrayList<>();
        // The range defaults to the current date as the end and laterMonth(end, -1) as the start.
        // These button texts are the dates that every later chart call and download reads.
        String end = "" + DateUtils.getCurrentDateStr();
        String start = "" + DateUtils.laterMonth(end, -1);
        btnStartTimes.setText(start);
        btnStopTimes.setText(end);
        // Three independent requests start here. Only the plant list drives the tabs and the
        // chart; the other two only toggle the audit flag and the notify icon.
        initAllStaticMills();
        getWaterAndDrugShow();
        haveNewOrder();
    }

    //查询前端左部分的按钮
    private void initAllStaticMills() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findAllStaticMills();
            }

            @Override
            protected void onPostExecute(String s) {
                // The progress dialog is dismissed before the response check, so it also closes
                // when the request fails.
                dialogProgress.dismiss();
                if (CN.checkRespond(WaterManagementActivity.this, s)) {
                    allMills = new Gson().fromJson(s, FindDynamicMills.class);
                    if (allMills != null) {
                        setAllMills();
                    }
                }
            }
        }.execute();
    }


    private void setAllMills() {
        // A result without data leaves mAllMillsList as it was, so on first load the check below
        // sees null and adds no tabs.
        if (allMills.getResult() != null && allMills.getResult().getData() != null) {
            mAllMillsList = allMills.getResult().getData();
        }
        if (mAllMillsList != null && mAllMillsList.size() > 0) {
            for (int i = 0; i < mAllMillsList.size(); i++) {
                mAllMillsTab.addTab(mAllMillsTab.newTab().setText(mAllMillsList.get(i).getName()), i);
            }
            // Loads the first plant's parameters directly, so the lower tabs fill without the user
            // choosing a plant.
            getWaterMillsByMid(mAllMillsList.get(0).getId());
        }
    }

    private void getWaterMillsByMid(final String mid) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getWaterMillsByMid(mid);
            }

            @Override
            protected void onPostExecute(String s) {
                dialogProgress.dismiss();
                // Old parameter tabs are cleared even when the response fails, so the lower row
                // shows nothing rather than another plant's parameters.
                mAllMillsItemTab.removeAllTabs();
                if (CN.checkRespond(WaterManagementActivity.this, s)) {
                    getWaterMillsByMidBean = new Gson().fromJson(s, GetWaterMillsByMidBean.class);
                    if (getWaterMillsByMidBean != null && getWaterMillsByMidBean.getResult() != null && getWaterMillsByMidBean.getResult().getData() != null) {
                        setCollectItem();
                    }
                }
            }
        }.execute();
    }

    private void setCollectItem() {
        // List is replaced before the tabs are rebuilt, because the item tab listener indexes list
        // by tab position.
        list = getWaterMillsByMidBean.getResult().getData();
        mAllMillsItemTab.removeAllTabs();
        for (int i = 0; i < list.size(); i++) {
            mAllMillsItemTab.addTab(mAllMillsItemTab.newTab().setText("" + list.get(i).getParamname()), i);
        }
        // Draws the first parameter's chart at once. An empty list adds no tabs, and
        // initCollectValue then returns without a call.
        initCollectValue(0);
    }

    /**
     * Builds and runs the chart call for the parameter at position. A position of -1, as returned
     * when no tab is selected, or an empty list does nothing and leaves id and name unchanged.
     */
    private void initCollectValue(int position) {
        if (list != null && list.size() > 0 && position >= 0) {
            id = String.valueOf(list.get(position).getId());
            name = list.get(position).getParamname();
            // Each argument goes through jsString, so quotes in the dates, token or names cannot
            // break the generated JavaScript; for example the name a"b arrives as "a\"b".
            final String geturl = "javascript:getBrokenData(" + jsString(btnStartTimes.getText().toString()) + "," + jsString(btnStopTimes.getText().toString()) + "," + jsString(id) + "," + jsString(CaltaRaApplication.getInstance().getEtoken()) + "," + jsString(name) +
                    ")";
            waterManageWebView.loadUrl(geturl);
        }
    }

    private static String jsString(String value) {
        return new Gson().toJson(String.valueOf(value)).replace("%", "\\u0025");
    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);
        btnDataDetails.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        rvWaterTitle.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        nomorWindow.setOnListViewItemSelectoeListener(new NomorWindow.OnListViewItemSelectoeListener() {
            @Override
            public void onItemSelector(String text, int position) {
                // Position is the index in the menu built in onClick. Position 0 opens the add
                // screen with request code 200 when the stored water power is 1, 2, 4 or 5, and
                // otherwise shows a no-permission toast. Position 1 opens the audit screen with
                // the type extra.
                if (position == 0) {
                    int power = SpfsUtils.readInt(WaterManagementActivity.this, SpfsUtils.HAVE_WATER_POWER);
                    if (power == 4 || power == 2 || power == 1 || power == 5) {
                        ActivityUtil.navToActivityForResultRight2Left(WaterManagementActivity.this, AddWaterActivity.class, 200);
                    } else {
                        ToastManager.makeToast(WaterManagementActivity.this, "您没有权限，请联系管理员");
                    }
                } else if (position == 1) {
                    Intent intent = new Intent(WaterManagementActivity.this, AuditPharmacyActivity.class);
                    intent.putExtra("type", "水质实时");
                    startActivity(intent);
                }
            }
        });

        waterManageWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-sends the chart call with the current selection each time a page finishes, so
                // a parameter chosen before the page was ready is still drawn once it loads.
                String geturl = "javascript:getBrokenData(" + jsString(btnStartTimes.getText().toString()) + "," + jsString(btnStopTimes.getText().toString()) + "," + jsString(id) + "," + jsString(CaltaRaApplication.getInstance().getEtoken()) + "," + jsString(name) +
                        ")";
                waterManageWebView.loadUrl(geturl);
            }
        });
        mAllMillsTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tvTabName.setText(tab.getText());
                // Loads the parameters of the plant at the selected position. The fetch runs in
                // the background, so acId here takes the first entry of the list loaded so far,
                // until a parameter tab selection sets it again.
                if (mAllMillsTab.getSelectedTabPosition() != -1) {
                    getWaterMillsByMid(mAllMillsList.get(mAllMillsTab.getSelectedTabPosition()).getId());
                    if (list != null && list.size() > 0) {
                        acId = list.get(0).getId();
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mAllMillsItemTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the unit, redraws the chart and records acId for the parameter at the
                // tab's position, which matches its index in list.
                String unitName = list.get(tab.getPosition()).getUnit();
                tvTabUnit.setText(unitName);
                initCollectValue(tab.getPosition());
                acId = list.get(tab.getPosition()).getId();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_data_details:
                ActivityUtil.navToActivityRight2Left(this, WaterDetailsActivity.class);
                break;
            case R.id.btn_start_times:
                final PopDataPicker startTimes = new PopDataPicker(this, false, btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // A positive checkSize result rejects the pick with a toast and keeps the
                        // old start date.
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(WaterManagementActivity.this, "只能选择今天之前时间");
                            return;
                        }
                        btnStartTimes.setText(dataStr);
                        // The range check receives both buttons. The chart is then redrawn from
                        // the button texts as they stand after the check, or skipped when no
                        // parameter tab is selected, and the picked date is written back to the
                        // start button last.
                        DataCheckDialog.dataCheckStart(context, btnStartTimes, btnStopTimes, 12);
                        initCollectValue(mAllMillsItemTab.getSelectedTabPosition());
                        btnStartTimes.setText(dataStr);
                    }
                });
                break;
            case R.id.btn_stop_times:
                final PopDataPicker stopTimes = new PopDataPicker(this, false, btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // Same flow as the start picker, applied to the end date with
                        // dataCheckEnd.
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(WaterManagementActivity.this, "只能选择今天之前时间");
                            return;
                        }
                        btnStopTimes.setText(dataStr);
                        DataCheckDialog.dataCheckEnd(context, btnStartTimes, btnStopTimes, 12);
                        initCollectValue(mAllMillsItemTab.getSelectedTabPosition());
                        btnStopTimes.setText(dataStr);
                    }
                });
                break;
            case R.id.btn_download:
                // Shows the rationale when one is due; the request follows either way.
                MPermissions.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE", 2);
                MPermissions.requestPermissions(this, 2, "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.rl_water_title:
                // The title menu lists the lab entry when the stored water power is nonzero and
                // the audit entry when haveAudit is set; with neither entry, no menu opens.
                List<String> data = new ArrayList<>();
                int powerWaterQuality = SpfsUtils.readInt(this, SpfsUtils.HAVE_WATER_POWER);
                if (powerWaterQuality != 0) {
                    data.add("水质化验");
                }
                if (haveAudit) {
                    data.add("水质审核");
                }
                if (data.size() <= 0) {
                    return;
                }
                nomorWindow.showWindow(rvWaterTitle, data);
                break;
            case R.id.tv_water_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result through WaterManagementActivity$$PermissionProxy to
        // the @PermissionGrant or @PermissionDenied method for request code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs only after storage permission for request code 2 is granted.
     */
    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        downloadFile();
    }

    /**
     * A denial shows the refuse_authority string, and nothing is downloaded.
     */
    @PermissionDenied(2)
    public void requestSdcardFailed() {
        ToastManager.makeToast(this, getString(R.string.refuse_authority));
    }

    private void downloadFile() {
        // Offers the download dialog only when a plant tab and a parameter tab are selected and
        // the plant list is non-empty; otherwise a granted permission does nothing.
        if (mAllMillsTab.getSelectedTabPosition() != -1) {
            if (mAllMillsItemTab.getSelectedTabPosition() != -1) {
                if (mAllMillsList != null && mAllMillsList.size() > 0) {
                    downLoadFileDialog();
                }
            }
        }
    }

    public void downLoadFileDialog() {
        new CustomDialog.Builder(this)
                .setTitle("提	示")
                .setMessage("请选择下载类型")
                .setCanceledOnTouchOutside(true)
                .setPositiveButton("当前水质参数", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passes acId as text together with the start and end dates shown on the
                        // two buttons.
                        DownloadActivity.navToDownload(WaterManagementActivity.this, "水质管理", String.valueOf(acId), btnStartTimes.getText().toString(), btnStopTimes.getText().toString());
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("所有水质参数", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This button sends null where the other button sends acId, with the same
                        // dates.
                        String actionUrl = null;
                        DownloadActivity.navToDownload(WaterManagementActivity.this, "水质管理", actionUrl, btnStartTimes.getText().toString(), btnStopTimes.getText().toString());
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the add screen reports success, the chart for the selected parameter is reloaded;
        // 200 matches the request code used when that screen is opened from the title menu.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (list != null) {
                if (mAllMillsItemTab.getSelectedTabPosition() != -1) {
                    initCollectValue(mAllMillsItemTab.getSelectedTabPosition());
                }
            }
        }
    }

}

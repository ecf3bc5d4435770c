/*
 * Manages pharmacy items: a grid and a tab strip are filled from a background request, and three
 * web views chart price, remaining amount and usage. Each web view first loads a page from a
 * stored address, then its onPageFinished runs a JavaScript call built by jsCall. That call
 * carries the date range from the two buttons, the auth token and the day/month mode. Changing the
 * dates or the day/month switch reloads all three views, while changing tabs reloads only the
 * remaining and dosage views, which track the selected item. Menu items open add, check, use or
 * audit screens, and the download button requests storage permission before opening the download
 * screen.
 */
package com.caltara.test.ewatersys.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.chingteach.chartlibrary.view.LineChartView;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.PharmacyTypeAdapter;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.ChartDataByTimes;
import com.caltara.test.ewatersys.model.Pharmacy;
import com.caltara.test.ewatersys.model.pharmacy.GetWaterAndDrugShowInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.GridViewForScrollView;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

public class PharmacyActivity extends BaseAppCompatActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener {

    private GridViewForScrollView gvPharmacy;
    private TextView tvUnitPrice, tvUnitRemain, tvUnitDosage;
    private TextView tvRemainName;
    private WebView webviewPrice, webviewRemain, webviewDosage;
    private LineChartView chartViewPrice, chartViewDosage;
    private Button btnStartTimes, btnStopTimes;
    private ToggleButton daySwitch;
    private Button btnDownload;
    private TabLayout mTabPharmacy;

    private Menu mMenu;
    /**
     * Operation type handed to AddOperatingDrugActivity: 1 put in, 2 use, 3 check, 4 means open
     * the audit screen instead.
     */
    private int dType = 1;
    private long lastClick;
    /**
     * Set once a grid item opens the details screen and never cleared here, so every later
     * onResume reloads all three charts.
     */
    private boolean isResume;
    /**
     * did and name start as a single space until initPharmacy or initRemain copies an item's id
     * and name into them; both are sent to the remaining/dosage page.
     */
    private String did = " ";
    private String name = " ";
    /**
     * Either "day" or "month", chosen by daySwitch and passed to every JavaScript call and to the
     * download screen.
     */
    private String dayOrMouth = "day";
    private PharmacyTypeAdapter adapter;
    private PopDataPicker popDataPicker;
    /**
     * Stays null until the list request succeeds; every remaining/dosage reload and grid tap
     * checks it first.
     */
    private List<Pharmacy.ResultBean.DataBean> mPharmacyList;
    private List<ChartDataByTimes.ResultBean.DataBean> mPriceValues, mDosageValues, mRemainValues;

    private DialogProgress dialogProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pharmacy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after returning from the details screen, so a date range or tab picked
        // earlier is applied again.
        if (isResume) {
            initPrice();
            initRemain();
            initDosage();
        }
    }

    @Override
    protected void initView() {

        gvPharmacy = (GridViewForScrollView) findViewById(R.id.gv_pharmacy);
        tvRemainName = (TextView) findViewById(R.id.tv_remain_name);

        btnStartTimes = (Button) findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) findViewById(R.id.btn_stop_times);
        btnDownload = (Button) findViewById(R.id.btn_download);
        daySwitch = (ToggleButton) findViewById(R.id.gv_switch_day);

        tvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
        tvUnitRemain = (TextView) findViewById(R.id.tv_unit_remain);
        tvUnitDosage = (TextView) findViewById(R.id.tv_unit_dosage);

        chartViewPrice = (LineChartView) findViewById(R.id.chart_price);
        chartViewDosage = (LineChartView) findViewById(R.id.chart_dosage);
        mTabPharmacy = (TabLayout) findViewById(R.id.tl_pharmacy_indicator);
        // A transparent indicator leaves tab selection without an underline; scrollable mode lets
        // many items fit in the strip.
        mTabPharmacy.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        mTabPharmacy.setTabMode(TabLayout.MODE_SCROLLABLE);

        dialogProgress = new DialogProgress(this);
        webviewPrice = (WebView) findViewById(R.id.webview_price);
        WebSettings webSettings = webviewPrice.getSettings();
        webSettings.setJavaScriptEnabled(true);// 把JavaScript功能打开
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 把JavaScript打开新窗口
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        // The price page can load at once; the remaining and dosage pages wait in initPharmacy
        // until an item id is known.
        webviewPrice.loadUrl(SpfsUtils.readString(this, SpfsUtils.WATER_PRICE_ADRESS));

        webviewRemain = (WebView) findViewById(R.id.webview_remain);
        WebSettings webSettingRemain = webviewRemain.getSettings();
        webSettingRemain.setJavaScriptEnabled(true);// 把JavaScript功能打开
        webSettingRemain.setJavaScriptCanOpenWindowsAutomatically(true);// 把JavaScript打开新窗口
        webSettingRemain.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettingRemain.setLoadWithOverviewMode(true);

        webviewDosage = (WebView) findViewById(R.id.webview_dosage);
        WebSettings webSettingDosage = webviewDosage.getSettings();
        webSettingDosage.setJavaScriptEnabled(true);// 把JavaScript功能打开
        webSettingDosage.setJavaScriptCanOpenWindowsAutomatically(true);// 把JavaScript打开新窗口
        webSettingDosage.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettingDosage.setLoadWithOverviewMode(true);

    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("药剂管理");

        String end = "" + DateUtils.getCurrentDateStr();
        // The default range runs from one month before today through today.
        String start = "" + DateUtils.laterMonth(end, -1);
        btnStartTimes.setText(start);
        btnStopTimes.setText(end);

        // The placeholder grid is set first, so the screen has cells while initPharmacy is still
        // loading.
        initEmptyView();
        initPrice();
        initPharmacy();
    }

    @Override
    protected void setListener() {
        btnDownload.setOnClickListener(this);

        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);

        mTabPharmacy.addOnTabSelectedListener(this);

        /**
         * 开关切换
         */
        daySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle resets both ends of the range. Month mode moves the start back five
                // months and removes the last three characters from both strings. Day mode goes
                // back to the one-month default.
                String end = "" + DateUtils.getCurrentDateStr();
                String start = "" + DateUtils.laterMonth(end, -1);
                if (isChecked) {
                    start = "" + DateUtils.laterMonth(end, -5);
                    btnStartTimes.setText("" + start.substring(0, start.length() - 3));
                    btnStopTimes.setText("" + end.substring(0, end.length() - 3));
                    dayOrMouth = "month";
                } else {
                    btnStartTimes.setText(start);
                    btnStopTimes.setText(end);
                    dayOrMouth = "day";
                }

                // The new range and mode are read from the buttons and dayOrMouth inside each
                // call, so the texts must be set before these reloads.
                initPrice();
                initRemain();
                initDosage();
            }
        });

        webviewPrice.setWebViewClient(new WebViewClient() {
            // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeping navigation inside the view means onPageFinished below runs for every
                // page, not just the first.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // When the page finishes loading, its getWaterprice function receives the current
                // button texts, token and mode. The null check covers a view already torn down in
                // onDestroy.
                String geturl = jsCall("getWaterprice", btnStartTimes.getText().toString(), btnStopTimes.getText().toString(), CaltaRaApplication.getInstance().getEtoken(), dayOrMouth);
                if (webviewPrice != null) {
                    webviewPrice.loadUrl(geturl);
                }
            }

        });

        webviewRemain.setWebViewClient(new WebViewClient() {
            // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Uses whatever did and name hold right now, which is the first item after
                // initPharmacy or the selected tab after initRemain.
                String geturl = jsCall("getRemainAndUse", did, btnStartTimes.getText().toString(), btnStopTimes.getText().toString(), name, CaltaRaApplication.getInstance().getEtoken(), dayOrMouth);
                if (webviewRemain != null) {
                    webviewRemain.loadUrl(geturl);
                }
            }
        });

        webviewDosage.setWebViewClient(new WebViewClient() {
            // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Makes the same getRemainAndUse call as the remaining view, with the same
                // arguments.
                String geturl = jsCall("getRemainAndUse", did, btnStartTimes.getText().toString(), btnStopTimes.getText().toString(), name, CaltaRaApplication.getInstance().getEtoken(), dayOrMouth);
                if (webviewDosage != null) {
                    webviewDosage.loadUrl(geturl);
                }
            }

        });

        gvPharmacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // While only the placeholder grid is shown, mPharmacyList is null and taps are
                // ignored.
                if (mPharmacyList == null || mPharmacyList.size() == 0) {
                    return;
                } else {
                    //跳转到药具详情页面
                    if (position < 7) {
                        isResume = true;
                        // Highlights the tapped cell and sets isResume, so the charts reload when
                        // the user comes back.
                        adapter.setSelection(position);
                        adapter.notifyDataSetChanged();

                        Bundle bundle = new Bundle();
                        bundle.putString("drug_name", mPharmacyList.get(position).getName());
                        bundle.putString("drug_id", mPharmacyList.get(position).getId());
                        // The remaining value is sent as a string by concatenating it with an
                        // empty string.
                        bundle.putString("drug_remain", mPharmacyList.get(position).getRemain() + "");
                        ActivityUtil.navToActivityRight2Left(PharmacyActivity.this, PharmacyDetailsActivity.class, bundle);
                    } else {
                        ActivityUtil.navToActivityRight2Left(PharmacyActivity.this, PharmacyMoreActivity.class);
                    }
                }
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        getToolbar().setOverflowIcon(getResources().getDrawable(R.drawable.menu_more));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The menu is stored before the request starts because its result is applied to this menu
        // asynchronously.
        mMenu = menu;
        getWaterAndDrugShow();
        return true;
    }

    private void getWaterAndDrugShow() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getWaterAndDrugShow();
            }

            @Override
            protected void onPostExecute(String s) {
                if (CN.checkRespond(PharmacyActivity.this, s)) {
                    GetWaterAndDrugShowInfo drugInfo = new Gson().fromJson(s, GetWaterAndDrugShowInfo.class);
                    if (drugInfo != null && drugInfo.getResult() != null) {
                        // The audit item stays visible only when the response's drug flag equals
                        // 1; on a failed or empty response it stays as inflated.
                        if (drugInfo.getResult().getDrug() != 1) {
                            mMenu.findItem(R.id.menu_audit).setVisible(false);
                        }
                    }
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Bundle bundle = new Bundle();
        // An item that matches no case leaves dType at its previous value, so the branch below
        // uses the last chosen type.
        switch (item.getItemId()) {
            case R.id.menu_audit:
                dType = 4;
                break;

            case R.id.menu_check:
                dType = 3;
                break;
            case R.id.menu_put_in:
                dType = 1;
                break;
            case R.id.menu_use_pharmacy:
                dType = 2;

                break;
            default:
                break;
        }

        // Audit opens without a power check. Every other type needs a stored pharmacy power of 1,
        // 2, 4 or 5, otherwise a toast is shown instead. The add screen starts with request code
        // 200.
        if (dType != 4) {
            int power = SpfsUtils.readInt(this, SpfsUtils.HAVE_PHARMACY_POWER);
            if (power == 4 || power == 2 || power == 1 || power == 5) {
                bundle.putInt("dType", dType);
                Intent intent = new Intent(this, AddOperatingDrugActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            } else {
                ToastManager.makeToast(this, "您没有权限，请联系管理员");
            }
        } else {
            Intent intent = new Intent(this, AuditPharmacyActivity.class);
            intent.putExtra("type", "药剂实时");
            startActivity(intent);
        }

        // The slide transition runs in every branch, including the one that only shows a toast.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        return super.onOptionsItemSelected(item);
    }

    private void initEmptyView() {
        List<Pharmacy.ResultBean.DataBean> pharmacy = new ArrayList<>();
        // Eight null entries give the adapter one empty cell each until real data replaces the
        // adapter.
        for (int i = 0; i < 8; i++) {
            pharmacy.add(null);
        }
        adapter = new PharmacyTypeAdapter(this, pharmacy);
        gvPharmacy.setAdapter(adapter);
    }

    /**
     * 首页获取药剂列表，通过公司id获取
     */
    private void initPharmacy() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Checks isShowing so a dialog already on screen is not shown a second time;
                // onPostExecute dismisses it before anything else.
                if (!dialogProgress.isShowing()) {
                    dialogProgress.show();
                    dialogProgress.setMessage("加载中，请稍后...");
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findDrugByEid();
            }

            @Override
            protected void onPostExecute(String s) {
                dialogProgress.dismiss();
                // The web views are gone once the screen is destroyed.
                if (webviewRemain == null) return;
                // If the response check fails, mPharmacyList keeps whatever value it already had,
                // and the branch below decides on that value.
                if (CN.checkRespond(PharmacyActivity.this, s)) {
                    Pharmacy pharmacy = new Gson().fromJson(s, Pharmacy.class);
                    if (pharmacy != null && pharmacy.getResult() != null) {
                        mPharmacyList = pharmacy.getResult().getData();
                    }
                }

                if (mPharmacyList != null && mPharmacyList.size() > 0) {
                    adapter = new PharmacyTypeAdapter(PharmacyActivity.this, mPharmacyList);
                    gvPharmacy.setAdapter(adapter);

                    for (int i = 0; i < mPharmacyList.size(); i++) {
                        // Tabs are added in list order at index i, so a tab's position can be used
                        // as an index into mPharmacyList in initRemain, initDosage and
                        // downloadFile.
                        mTabPharmacy.addTab(mTabPharmacy.newTab().setText(mPharmacyList.get(i).getName()), i);
                    }

                    // The first item seeds did and name before the remaining and dosage pages
                    // load, so their first onPageFinished calls already target a real item.
                    did = mPharmacyList.get(0).getId();
                    name = mPharmacyList.get(0).getName();

                    webviewRemain.loadUrl(SpfsUtils.readString(PharmacyActivity.this, SpfsUtils.REMAIN_AND_USED_ADRESS));
                    webviewDosage.loadUrl(SpfsUtils.readString(PharmacyActivity.this, SpfsUtils.REMAIN_AND_USED_ADRESS));
                } else {
                    return;
                }
            }
        }.execute();
    }

    /**
     * 初始化药剂价格
     */
    private void initPrice() {
        webviewPrice.loadUrl(SpfsUtils.readString(this, SpfsUtils.WATER_PRICE_ADRESS));
    }

    /**
     * 初始化剩余量和用量
     */
    private void initRemain() {
        if (mPharmacyList == null || mPharmacyList.size() <= 0) {
            return;
        } else {
            // Reads the item at the selected tab position, stores its id and name for later
            // onPageFinished calls, and sends the data call straight to the page that is already
            // loaded.
            did = mPharmacyList.get(mTabPharmacy.getSelectedTabPosition()).getId();
            name = mPharmacyList.get(mTabPharmacy.getSelectedTabPosition()).getName();
            String geturl = jsCall("getRemainAndUse", did, btnStartTimes.getText().toString(), btnStopTimes.getText().toString(), name, CaltaRaApplication.getInstance().getEtoken(), dayOrMouth);
            webviewRemain.loadUrl(geturl);
        }
    }

    /**
     * 初始化剩余量和用量
     */
    private void initDosage() {
        if (mPharmacyList == null || mPharmacyList.size() <= 0) {
            return;
        } else {
            // Same selection step as initRemain, so did and name end with the same values
            // whichever of the two runs last.
            did = mPharmacyList.get(mTabPharmacy.getSelectedTabPosition()).getId();
            name = mPharmacyList.get(mTabPharmacy.getSelectedTabPosition()).getName();
            String geturl = jsCall("getRemainAndUse", did, btnStartTimes.getText().toString(), btnStopTimes.getText().toString(), name, CaltaRaApplication.getInstance().getEtoken(), dayOrMouth);
            webviewDosage.loadUrl(geturl);
        }
    }

    /**
     * 生成调用页面函数的javascript地址，参数按字符串字面量传入
     */
    private static String jsCall(String function, String... args) {
        StringBuilder sb = new StringBuilder("javascript:").append(function).append('(');
        Gson gson = new Gson();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(gson.toJson(String.valueOf(args[i])).replace("%", "\\u0025"));
        }
        return sb.append(')').toString();
    }

    /**
     * 获取权限后的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions calls the method whose @PermissionGrant or @PermissionDenied code matches
        // requestCode. For code 2 that is requestSdcardSuccess or requestSdcardFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 请求SDCARD成功
     */
    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        // Runs only after the write-storage request with code 2 is granted.
        downloadFile();
    }

    /**
     * 请求SDcard失败
     */
    @PermissionDenied(2)
    public void requestSdcardFailed() {
        ToastManager.makeToast(this, getString(R.string.refuse_authority));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_download:
                // 申请SD卡写入权限
                // Shows the rationale when one is due; the request follows either way.
                MPermissions.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE", 2);
                // Code 2 must match the @PermissionGrant(2) and @PermissionDenied(2) handlers
                // below.
                MPermissions.requestPermissions(PharmacyActivity.this, 2, "android.permission.WRITE_EXTERNAL_STORAGE");
                break;

            case R.id.btn_start_times:
                PopDataPicker startTimes = null;
                // The picker is built in month form when daySwitch is checked and starts from the
                // button's current text.
                if (daySwitch.isChecked()) {
                    startTimes = new PopDataPicker(this, true, btnStartTimes.getText().toString());
                } else {
                    startTimes = new PopDataPicker(this, false, btnStartTimes.getText().toString());
                }
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // checkSize above zero rejects the pick with a toast and leaves the button
                        // and charts unchanged.
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(PharmacyActivity.this, "只能选择今天之前时间");
                            return;
                        }
                        // Day mode stores the full picked string. Month mode drops its last three
                        // characters, the same trim the toggle applies. DataCheckDialog then
                        // checks the start against the end button.
                        if (!daySwitch.isChecked()) {
                            btnStartTimes.setText(dataStr);
                            DataCheckDialog.dataCheckStart(context, btnStartTimes, btnStopTimes, 5);
                        } else {
                            btnStartTimes.setText("" + dataStr.substring(0, dataStr.length() - 3));
                            DataCheckDialog.dataCheckStartNoDay(context, btnStartTimes, btnStopTimes, 5);
                        }
                        // All three charts reload because each call reads the range from the
                        // button texts just set.
                        initPrice();
                        initRemain();
                        initDosage();
                    }
                });
                break;

            case R.id.btn_stop_times:
                PopDataPicker stopTimes = null;
                if (daySwitch.isChecked()) {
                    stopTimes = new PopDataPicker(this, true, btnStopTimes.getText().toString());
                } else {
                    stopTimes = new PopDataPicker(this, false, btnStopTimes.getText().toString());
                }
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        // Mirrors the start picker, but sets the end button and runs the end-side
                        // range check.
                        int data = DateUtils.checkSize(dataStr);
                        if (data > 0) {
                            ToastManager.makeToast(PharmacyActivity.this, "只能选择今天之前时间");
                            return;
                        }
                        if (!daySwitch.isChecked()) {
                            btnStopTimes.setText(dataStr);
                            DataCheckDialog.dataCheckEnd(context, btnStartTimes, btnStopTimes, 5);
                        } else {
                            btnStopTimes.setText("" + dataStr.substring(0, dataStr.length() - 3));
                            DataCheckDialog.dataCheckEndNoDay(context, btnStartTimes, btnStopTimes, 5);
                        }
                        initPrice();
                        initRemain();
                        initDosage();
                    }
                });
                break;
        }
    }

    /**
     * 跳转到download下载文件
     */
    private void downloadFile() {
        // Gives up without a message when there are no tabs, no tab is selected, or no items are
        // loaded.
        if (mTabPharmacy == null || mTabPharmacy.getChildCount() <= 0) {
            return;
        }

        if (mTabPharmacy.getSelectedTabPosition() == -1 || mPharmacyList == null || mPharmacyList.size() <= 0) {
            return;
        }
        String actionUrl = "";
        // Passes the range shown on the buttons and the current day/month mode to the download
        // screen.
        DownloadActivity.navToDownload(this, "药剂", actionUrl,
                btnStartTimes.getText().toString(),
                btnStopTimes.getText().toString(), dayOrMouth);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Only the remaining and dosage views depend on the selected item; the price chart stays
        // as it is.
        initRemain();
        initDosage();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 快速点击
     */
    private boolean fastClick() {
        // Returns false within 500 ms of the last accepted click and leaves lastClick unchanged.
        // Otherwise it records the time and returns true. For a click accepted at time t, a tap at
        // t+300 is rejected and a tap at t+600 is accepted.
        if (System.currentTimeMillis() - lastClick <= 500) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field is nulled after teardown so the onPageFinished guard skips it.
        if (webviewPrice != null) {
            // Only the price view also has its cache cleared, including files on disk, before
            // teardown.
            webviewPrice.clearCache(true);
            destroyWebView(webviewPrice);
            webviewPrice = null;
        }
        if (webviewRemain != null) {
            destroyWebView(webviewRemain);
            webviewRemain = null;
        }
        if (webviewDosage != null) {
            destroyWebView(webviewDosage);
            webviewDosage = null;
        }
    }

    /**
     * Teardown order matters: blank the page and drop its history, and detach the view from its
     * parent before destroy.
     */
    private void destroyWebView(WebView webView) {
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        // Destroy comes last because the view cannot be used after it.
        webView.destroy();
    }
}

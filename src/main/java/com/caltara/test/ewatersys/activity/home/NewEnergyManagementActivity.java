/*
 * Energy management screen: it loads energy types and their sources from the server, fills two
 * pop-up pickers with them, and shows a paged list of records plus a web chart filtered by year,
 * type and source. The flow is initData → initEnergy (background request) → initEnergyData →
 * getAlloperateEnergy (background request) → initAlloperateEnergy. The listeners, pickers and
 * tasks all share enId, soureId, enPosition, pageNo and alloperateEnergyDataList. Any filter
 * change clears the list and reloads page 1, while load-more appends the next page. The download
 * button asks for storage permission with request code 2, and a grant opens DownloadActivity with
 * the current filters.
 */
package com.caltara.test.ewatersys.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.NewEnergyManagementAdapter;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.EnergySoure;
import com.caltara.test.ewatersys.model.FindEnergy;
import com.caltara.test.ewatersys.model.energy.AlloperateEnergyData;
import com.caltara.test.ewatersys.model.energy.AlloperateEnergyInfo;
import com.caltara.test.ewatersys.model.energy.GetLineChartViewData;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.AlarmPopupWindow;
import com.caltara.test.ewatersys.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 能耗管理
 */
public class NewEnergyManagementActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.energy_type_sp)
    TextView energyTypeSp;
    @BindView(R.id.energy_from_sp)
    TextView energyFromSp;
    @BindView(R.id.btn_start_times)
    Button btnStartTimes;
    @BindView(R.id.energy_download_btn)
    Button energyDownloadBtn;
    @BindView(R.id.energy_rv)
    ListViewForScrollView energyRv;
    @BindView(R.id.energy_titel_ll)
    LinearLayout linearLayout;
    @BindView(R.id.energy_below_titel_view)
    View view;
    @BindView(R.id.ty_top_title)
    RelativeLayout topTitle;
    @BindView(R.id.energy_lcv_unit)
    TextView textView;

    @BindView(R.id.energy_smartrefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.energy_cloumn_chart_webview)
    WebView energyCloumnChartWebView;

    private FindEnergy energy;
    private AlloperateEnergyInfo alloperateEnergyInfo;
    private NewEnergyManagementAdapter energyManagementAdapter;
    /**
     * Index 0 holds the placeholder "能耗类型" and index p holds the name of server entry p-1, so
     * picker positions are one ahead of the data indexes.
     */
    private List<String> energyTypeLsit; //能耗类型数据集合
    /**
     * Keyed by type-picker position. Each value starts with the placeholder "能耗来源", so source
     * position s maps to source s-1.
     */
    private Map<Integer, List<String>> energyFromLsit;//能耗来源数据集合
    private PopDataPicker popDataPicker;
    private GetLineChartViewData lineChartViewData;
    private List<AlloperateEnergyData> alloperateEnergyDataList;

    /**
     * Position last chosen in the type picker; 0 means the placeholder, that is, no type.
     */
    private int enPosition;
    /**
     * An empty string means "no filter". These values go to the server request, the chart's
     * JavaScript call and the download screen.
     */
    private String enId = "", soureId = "";
    private AlarmPopupWindow typePopup, fromPopup;

    /**
     * 1-based page number. Page 1 means the list is rebuilt rather than appended to.
     */
    private int pageNo;
    private int SCREEN_WIDTH; //定义屏幕宽度

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_energy_management;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("能耗管理");
        // The add button shows only when the stored HAVE_ENERGY_POWER value is non-zero. A tap on
        // it reaches onClick as toolbar_right_image and opens AddEnergyActivity.
        if (SpfsUtils.readInt(NewEnergyManagementActivity.this, SpfsUtils.HAVE_ENERGY_POWER) != 0) {
            getToolRightImage().setImageResource(R.mipmap.increase);
            getToolRightImage().setOnClickListener(NewEnergyManagementActivity.this);
        } else {
            getToolRightImage().setVisibility(View.GONE);
        }
        //获取屏幕参数
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The display width in pixels, read from the default display's size.
        this.SCREEN_WIDTH = point.x;
        typePopup = new AlarmPopupWindow(NewEnergyManagementActivity.this);
        fromPopup = new AlarmPopupWindow(NewEnergyManagementActivity.this);
        // Created here and only cleared later, so the picker listeners can rely on these
        // collections being non-null.
        energyFromLsit = new HashMap<>();
        energyTypeLsit = new ArrayList<>();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // The year text on this button is the date filter that getAlloperateEnergy reads.
        btnStartTimes.setText(DateUtils.getNowYear());
        enPosition = 0;
        pageNo = 1;
        // A fresh list. The first page received builds a new adapter over it, so a stale adapter
        // is not reused.
        alloperateEnergyDataList = new ArrayList<>();
        // Starts the background load of types and sources; the chart page below loads
        // independently.
        initEnergy();
        WebSettings webSettings = energyCloumnChartWebView.getSettings();
        // JavaScript is required because the chart is driven through
        // "javascript:getBrokendata(...)" URLs.
        webSettings.setJavaScriptEnabled(true);//支持javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        SpfsUtils.readString(NewEnergyManagementActivity.this, SpfsUtils.ENERGY_MANAGER_ADRESS);
        //加载需要显示的网页
        energyCloumnChartWebView.loadUrl(SpfsUtils.readString(NewEnergyManagementActivity.this, SpfsUtils.ENERGY_MANAGER_ADRESS));

    }

    @Override
    protected void setListener() {
        btnStartTimes.setOnClickListener(this);
        energyDownloadBtn.setOnClickListener(this);
        energyCloumnChartWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigation inside this WebView and returns true, so links never
                // leave the screen.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each finished page load, pushes the current year, the type and source
                // filters and the application's token into the page's getBrokendata function.
                energyCloumnChartWebView.loadUrl("javascript:getBrokendata(\"" + DateUtils.getNowYear() + "\",\"" + enId + "\",\"" + soureId + "\",\"" + CaltaRaApplication.getInstance().getEtoken() + "\")");
            }
        });
        energyTypeSp.setOnClickListener(v -> {
            if (null != energyTypeLsit) {
                typePopup.showWindow(energyFromSp, energyTypeLsit);
            }
        });
        energyFromSp.setOnClickListener(v -> {
            if (null != energyTypeLsit) {
                // Source lists are looked up by the current type position. If that position has no
                // list, no picker opens.
                if (null != energyFromLsit.get(enPosition)) {
                    fromPopup.showWindow(energyFromSp, energyFromLsit.get(enPosition));
                }
            }
        });
        fromPopup.setOnListViewItemSelectoeListener((text, position) -> {
            energyFromSp.setText(text);
            // While first is true, a selection only clears the source filter and resets the flag,
            // with no reload. onActivityResult sets the flag back to true.
            if (!first) {
                if (position == 0) {
                    soureId = "";
                } else if (enPosition == 0) {
                    soureId = "";
                } else {
                    // Both positions are offset by the placeholders. Example: type position 2 and
                    // source position 3 read data.get(1).getEnersouList().get(2).
                    soureId = energy.getResult().getData().get(enPosition - 1).getEnersouList().get(position - 1).getId();
                }
                alloperateEnergyDataList.clear();
                pageNo = 1;
                getAlloperateEnergy();
            } else {
                soureId = "";
                first = false;
            }

        });
        typePopup.setOnListViewItemSelectoeListener((text, position) -> {
            energyTypeSp.setText(text);
            // Changing the type resets the source label and filter, because the previous source
            // belongs to the old type.
            energyFromSp.setText("能耗来源");
            if (position == 0) {
                enId = "";
            } else {
                enId = energy.getResult().getData().get(position - 1).getId();
            }
            soureId = "";
            enPosition = position;
            if (position == 0) {
                List<String> arr = new ArrayList<>();
                arr.add("能耗来源");
                energyFromLsit.put(position, arr);
            } else {
                // Types without sources have no map entry from initEnergyData, so a one-item
                // placeholder list is added. This lets the source picker still open.
                if (null == energyFromLsit.get(position) || energyFromLsit.get(position).size() == 0) {
                    List<String> arr = new ArrayList<>();
                    arr.add("能耗来源");
                    energyFromLsit.put(position, arr);
                }
            }

            // The list is cleared before pageNo is reset to 1, so the reload replaces the rows
            // instead of appending to them.
            alloperateEnergyDataList.clear();
            pageNo = 1;
            getAlloperateEnergy();
        });
        // Pull-to-refresh is off; only load-more (next page) is active.
        smartRefreshLayout.setEnableRefresh(false);//是否开启下拉刷新功能
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {//加载更多
                // The next page's rows are appended to the list by initAlloperateEnergy.
                pageNo++;
                getAlloperateEnergy();
            }
        });
    }

    /**
     * 能耗类型以及相关能耗来源获取
     */
    public void initEnergy() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findAllEnergy();
            }

            @Override
            protected void onPostExecute(String respond) {
                // onDestroy nulls this field, so a response that arrives after the screen is gone
                // is dropped.
                if (energyCloumnChartWebView == null) {
                    return;
                }
                // When the response check fails, the download button is hidden and no record list
                // is requested.
                if (CN.checkRespond(NewEnergyManagementActivity.this, respond)) {
                    energy = new Gson().fromJson(respond, FindEnergy.class);
                    initEnergyData();
                } else {
                    findViewById(R.id.energy_download_btn).setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * 能耗类型
     */
    private void initEnergyData() {
        // Both collections are cleared first so that a rerun from onActivityResult does not
        // duplicate entries.
        energyFromLsit.clear();
        energyTypeLsit.clear();
        List<FindEnergy.ResultBean.Energy> dataList = energy.getResult().getData();
        if (null != dataList && dataList.size() > 0) {
            // Example: two types, the first with sources A and B, gives type list [能耗类型, T1, T2]
            // and map {1: [能耗来源, A, B]}.
            energyTypeLsit.add("能耗类型");
            for (int i = 0; i < dataList.size(); i++) {
                FindEnergy.ResultBean.Energy data = dataList.get(i);
                energyTypeLsit.add(data.getName());
                List<EnergySoure> energySoures = data.getEnersouList();
                List<String> energySourceList = new ArrayList<>();
                energySourceList.add("能耗来源");
                if (null != energySoures && energySoures.size() > 0) {
                    for (int k = 0; k < energySoures.size(); k++) {
                        energySourceList.add(energySoures.get(k).getName());
                    }
                    // The key i+1 matches the type's picker position. A type with no sources gets
                    // no entry here.
                    energyFromLsit.put(i + 1, energySourceList);
                }
            }
        } else {
            // With no types, the download button is hidden, but the list still loads below with
            // empty filters.
            findViewById(R.id.energy_download_btn).setVisibility(View.GONE);
        }
        getAlloperateEnergy();
    }

    /**
     * 获取数据
     */
    public void getAlloperateEnergy() {
        // Captured once as a final value for the background task. Every "-" becomes "/", so
        // "yyyy-MM" would be sent as "yyyy/MM".
        final String startTiem = btnStartTimes.getText().toString().replace("-", "/");
        // The chart is refreshed with the same filters before the list request is sent.
        energyCloumnChartWebView.loadUrl("javascript:getBrokendata(\"" + startTiem + "\",\"" + enId + "\",\"" + soureId + "\",\"" + CaltaRaApplication.getInstance().getEtoken() + "\")");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // enId, soureId and pageNo are fields read when the background work runs, not
                // values copied at call time.
                return OkHttpHelp.getInstance().getAlloperateEnergy(enId, soureId, startTiem, String.valueOf(pageNo));
            }

            @Override
            protected void onPostExecute(String respond) {
                // The load-more spinner is stopped on every outcome.
                smartRefreshLayout.finishLoadmore();
                if (CN.checkRespond(NewEnergyManagementActivity.this, respond)) {
                    alloperateEnergyInfo = new Gson().fromJson(respond, AlloperateEnergyInfo.class);
                    if (null != alloperateEnergyInfo && null != alloperateEnergyInfo.getResult() && null != alloperateEnergyInfo.getResult().getList() && alloperateEnergyInfo.getResult().getList().size() > 0) {
                        initAlloperateEnergy();
                    } else {
                        if (alloperateEnergyDataList != null && null != energyManagementAdapter) {
                            // An empty later page leaves the rows already shown. Only an empty
                            // first page clears the list.
                            if (pageNo <= 1) {
                                alloperateEnergyDataList.clear();
                                energyManagementAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // A failed check clears the list on any page. If no adapter exists yet,
                    // nothing is shown or cleared.
                    if (alloperateEnergyDataList != null && null != energyManagementAdapter) {
                        alloperateEnergyDataList.clear();
                        energyManagementAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.execute();
    }

    private void initAlloperateEnergy() {
        // New rows are appended to the shared list. Callers have already cleared it before page 1.
        List<AlloperateEnergyData> list = alloperateEnergyInfo.getResult().getList();
        alloperateEnergyDataList.addAll(list);
        if (pageNo <= 1) {
            // Page 1 builds a new adapter over the shared list. Later pages only notify the
            // existing adapter, and if there is none, the rows are kept but not redrawn.
            energyManagementAdapter = new NewEnergyManagementAdapter(NewEnergyManagementActivity.this, alloperateEnergyDataList);
            energyRv.setAdapter(energyManagementAdapter);
        } else {
            if (energyManagementAdapter != null)
                energyManagementAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True until the source picker's first callback. While it is true, that callback does not
     * trigger a reload.
     */
    private boolean first = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 comes from the add button in onClick. A RESULT_OK result reloads types,
        // list and chart from scratch.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            first = true;
            initData();
        }
    }

    public final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_start_times) {
            // The picker opens on the date currently shown on the button.
            popDataPicker = new PopDataPicker(this, true, btnStartTimes.getText().toString());
            popDataPicker.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                @Override
                public void onSelectAndShow(String dataStr) {
                    int data = DateUtils.checkSize(dataStr);
                    // A positive checkSize result is rejected with a toast saying only times
                    // before today may be chosen.
                    if (data > 0) {
                        ToastManager.makeToast(NewEnergyManagementActivity.this, "只能选择今天之前时间");
                    } else {
                        // The last six characters of the picked string are dropped. For example, a
                        // 10-character string keeps its first 4.
                        btnStartTimes.setText(dataStr.substring(0, dataStr.length() - 6));
                        pageNo = 1;
                        alloperateEnergyDataList.clear();
                        getAlloperateEnergy();
                    }

                }
            });
            popDataPicker.showAsDropDown(linearLayout);
        } else if (viewId == R.id.energy_download_btn) {
            downloadFile();
        } else if (viewId == R.id.toolbar_right_image) {
            ActivityUtil.navToActivityForResultRight2Left(NewEnergyManagementActivity.this, AddEnergyActivity.class, 200);
        }
    }

    public void downloadFile() {
        // Shows the rationale when one is due; the request follows either way.
        MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
        // Request code 2 links this request to the @PermissionGrant(2) and @PermissionDenied(2)
        // methods through the permission proxy.
        MPermissions.requestPermissions(this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result to requestSdcardSuccess or requestSdcardFailed
        // according to the request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void requestSdcardSuccess() {
        // The download screen gets the same date text and type and source filters as the list on
        // screen.
        DownloadActivity.navToDownload(this, "能耗管理", "", btnStartTimes.getText().toString(), enId, soureId);
    }

    @PermissionDenied(2)
    public void requestSdcardFailed() {
        ToastManager.makeToast(this, getString(R.string.refuse_authority));
    }


    /**
     * Returns true only when more than MIN_CLICK_DELAY_TIME (1000 ms) has passed since the last
     * allowed click, and then records the time. Example: allowed at T, refused at T+500, allowed
     * at T+1200.
     */
    private boolean isClickAllowed() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (energyCloumnChartWebView != null) {
            // The page is emptied and its history cleared before the view is detached and
            // destroyed.
            energyCloumnChartWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            energyCloumnChartWebView.clearHistory();
            ((ViewGroup) energyCloumnChartWebView.getParent()).removeView(energyCloumnChartWebView);
            energyCloumnChartWebView.clearCache(true);
            energyCloumnChartWebView.destroy();
            // Nulling the field is what the null check in initEnergy's callback relies on.
            energyCloumnChartWebView = null;
        }
    }
}

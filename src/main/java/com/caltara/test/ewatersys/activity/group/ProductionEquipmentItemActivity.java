/*
 * Shows trend charts for equipment parameters in a web page, for live data or for a date range.
 * Three horizontal lists drive it: equipment types at the top, items at the bottom, and the
 * parameters of the chosen item. initData reads the types, mills and start indexes from the
 * launching intent, then findByIdEquip fetches items for the current type id and mill id and fills
 * the bottom and parameter lists. Every later choice of type, mill, item, parameter, date or mode
 * ends in setWebViewData, which turns a chart config into JSON and passes it to the page's
 * loadView script function. myPosition remembers the charted parameter, so redraws keep showing
 * the same one.
 */
package com.caltara.test.ewatersys.activity.group;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.group.ProductionEquipmentItemAdapter;
import com.caltara.test.ewatersys.adapter.group.ProductionItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.Production;
import com.caltara.test.ewatersys.model.group.EquipMillsInfo;
import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;
import com.caltara.test.ewatersys.model.group.RealtimeEffuentToWebViewInfo;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.AlarmPopupWindow;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ProductionEquipmentItemActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.total_bar_title)
    TextView totalBarTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_water_start_times)
    Button btnWaterStartTimes;
    @BindView(R.id.btn_water_stop_times)
    Button btnWaterStopTimes;
    @BindView(R.id.switch_current)
    ToggleButton switchCurrent;
    @BindView(R.id.wb_production_item)
    WebView wbProductionItem;
    @BindView(R.id.rv_param)
    RecyclerView rvParam;
    @BindView(R.id.rv_production_item_top)
    RecyclerView rvProductionItemTop;
    @BindView(R.id.rv_production_item_bottom)
    RecyclerView rvProductionItemBottom;
    /**
     * Choices for the title popup: an entry that clears the mill filter at index 0, then each mill
     * name. Popup index i > 0 therefore maps to equipMillsInfoData index i - 1.
     */
    private List<String> stringList;
    private AlarmPopupWindow alarmPopupWindow;
    /**
     * Parameters of the chosen bottom item. productionItemAdapter was built on this same list, so
     * it is cleared and refilled in place and never replaced.
     */
    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> paramList;
    /**
     * Items from the last parsed response, in the same order as producBottomDataList. It is set
     * only when a response parses with data.
     */
    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> paramBottomData;
    private List<String> producTopDataList;
    private List<String> producBottomDataList;
    private ProductionItemAdapter productionItemAdapter;
    private ProductionEquipmentItemAdapter productionTopAdapter;
    private ProductionEquipmentItemAdapter productionBottomAdapter;
    /**
     * Bottom item index from the intent. After each fetch it is selected when it is in range;
     * otherwise item 0 is used.
     */
    private int paramPosition;

    /**
     * Index in paramList of the parameter being charted. It is reset to 0 whenever paramList is
     * refilled from a new item.
     */
    private int myPosition;
    private int dataType;
    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> data;
    private List<Production.ResultBean.Equiptype> equiptype;
    /**
     * Query arguments for findByIdEquip. An empty mill id is what the all-mills choice sets.
     */
    private String mEtypeId = "";
    private String mMillsId = "";
    private List<EquipMillsInfo.EquipMillsInfoResult.EquipMillsInfoData> equipMillsInfoData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_production_item;
    }

    @Override
    protected void initView() {
        // Script is enabled because chart data reaches the page only through javascript: calls to
        // loadView. Caching is off, so the page is fetched anew on each load.
        WebSettings webSettings = wbProductionItem.getSettings();
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //实例化筛选条目弹出框
        alarmPopupWindow = new AlarmPopupWindow(this);
        //顶部分类
        LinearLayoutManager layoutManagerTop = new LinearLayoutManager(this);
        layoutManagerTop.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvProductionItemTop.setLayoutManager(layoutManagerTop);
        //关闭条目变更动画
        ((DefaultItemAnimator) rvProductionItemTop.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置动画
        rvProductionItemTop.setItemAnimator(new DefaultItemAnimator());
        producTopDataList = new ArrayList<>();
        productionTopAdapter = new ProductionEquipmentItemAdapter(context, producTopDataList);
        rvProductionItemTop.setAdapter(productionTopAdapter);

        //底部分类
        LinearLayoutManager layoutManagerBottom = new LinearLayoutManager(this);
        layoutManagerBottom.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvProductionItemBottom.setLayoutManager(layoutManagerBottom);
        //关闭条目变更动画
        ((DefaultItemAnimator) rvProductionItemBottom.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置动画
        rvProductionItemBottom.setItemAnimator(new DefaultItemAnimator());
        producBottomDataList = new ArrayList<>();
        productionBottomAdapter = new ProductionEquipmentItemAdapter(this, producBottomDataList);
        rvProductionItemBottom.setAdapter(productionBottomAdapter);
        //设备实时参数
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvParam.setLayoutManager(linearLayoutManager);
        rvProductionItemTop.setVisibility(View.VISIBLE);
        rvProductionItemBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        paramList = new ArrayList<>();
        productionItemAdapter = new ProductionItemAdapter(context, paramList);
        rvParam.setAdapter(productionItemAdapter);
        // Both dates start as today. Slashes become dashes so the text fits the yyyy-MM-dd pattern
        // that setWebViewData parses. The buttons stay disabled until history mode is on.
        String stopTimes = DateUtils.getCurrentDateStr();
        btnWaterStopTimes.setText(stopTimes.replaceAll("/", "-"));
        btnWaterStartTimes.setText(stopTimes.replaceAll("/", "-"));
        btnWaterStartTimes.setEnabled(false);
        btnWaterStopTimes.setEnabled(false);
        if (getIntent() != null) {
            // These casts are unchecked, so the extras must hold serializable lists of these
            // types. A missing extra yields null, and the block below that uses it is skipped.
            data = (List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData>) getIntent().getSerializableExtra("pupmingRealTimeData");
            equiptype = (List<Production.ResultBean.Equiptype>) getIntent().getSerializableExtra("equiptype");
            equipMillsInfoData = (List<EquipMillsInfo.EquipMillsInfoResult.EquipMillsInfoData>) getIntent().getSerializableExtra("equipMillsInfoData");
            paramPosition = getIntent().getIntExtra("position", 0);
            int equipPosition = getIntent().getIntExtra("equipPosition", 0);
            int typePosition = getIntent().getIntExtra("typePosition", 0);
            dataType = getIntent().getIntExtra("type", 0);
            // A type of 1 opens in history mode, with the switch checked and both date buttons
            // enabled.
            if (dataType == 1) {
                //勾选
                switchCurrent.setChecked(true);
                btnWaterStartTimes.setEnabled(true);
                btnWaterStopTimes.setEnabled(true);
            }
            if (equiptype != null && equiptype.size() > 0) {
                for (int i = 0; i < equiptype.size(); i++) {
                    producTopDataList.add(equiptype.get(i).getName());
                }
                // typePosition must be a valid index into equiptype. It picks both the starting
                // type id and the highlighted top entry.
                mEtypeId = equiptype.get(typePosition).getId();
                productionTopAdapter.setSelectorPosition(typePosition);
                productionTopAdapter.notifyDataSetChanged();
            }
            stringList = new ArrayList<>();
            stringList.add("全部");
            if (equipMillsInfoData != null && equipMillsInfoData.size() > 0) {
                for (int i = 0; i < equipMillsInfoData.size(); i++) {
                    stringList.add(equipMillsInfoData.get(i).getName());
                }
                // equipPosition counts the all-mills entry as 0, so a value p > 0 maps to mill p -
                // 1. For example, 2 selects equipMillsInfoData index 1 for the title and the mill
                // id.
                if (equipPosition == 0) {
                    totalBarTitle.setText("全部");
                    mMillsId = "";
                } else {
                    totalBarTitle.setText(equipMillsInfoData.get(equipPosition - 1).getName());
                    mMillsId = equipMillsInfoData.get(equipPosition - 1).getId();
                }

            }
            //获取设备实时参数
            findByIdEquip();
        }
    }

    @Override
    protected void setListener() {
        btnWaterStartTimes.setOnClickListener(this);
        btnWaterStopTimes.setOnClickListener(this);
        totalBarTitle.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        //筛选点击事件
        alarmPopupWindow.setOnListViewItemSelectoeListener((filterName, position) -> {
            totalBarTitle.setText(filterName);
            if (position == 0) {
                mMillsId = "";
            } else {
                mMillsId = equipMillsInfoData.get(position - 1).getId();
            }
            findByIdEquip();
        });
        // The highlight moves at once, but the fetch is asynchronous. The bottom and parameter
        // lists change only when the response arrives.
        productionTopAdapter.setOnItemClickListener(position -> {
            mEtypeId = equiptype.get(position).getId();
            findByIdEquip();
            productionTopAdapter.setSelectorPosition(position);
            productionTopAdapter.notifyDataSetChanged();
        });
        productionBottomAdapter.setOnItemClickListener(position -> {
            // The item's parameters are copied into the shared list, and the first one is selected
            // and charted. For an item with no parameters, the format with an empty string sends
            // javascript:loadView() with no argument.
            paramList.clear();
            if (paramBottomData.get(position).getParamlist() != null) {
                paramList.addAll(paramBottomData.get(position).getParamlist());
            }
            if (paramList != null && paramList.size() > 0) {
                productionItemAdapter.setSelectorPosition(0);
                myPosition = 0;
                setWebViewData(paramList.get(0));
            } else {
                wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", ""));
            }
            productionBottomAdapter.setSelectorPosition(position);
            productionBottomAdapter.notifyDataSetChanged();
            productionItemAdapter.notifyDataSetChanged();
        });
        productionItemAdapter.setOnItemClickListener(position -> {
            // An out-of-range position falls back to the empty loadView call. myPosition is still
            // updated, so later redraws use the clicked index.
            if (paramList != null && paramList.size() > position) {
                setWebViewData(paramList.get(position));
            } else {
                wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", ""));
            }
            myPosition = position;
            productionItemAdapter.setSelectorPosition(position);
            productionItemAdapter.notifyDataSetChanged();
        });
        switchCurrent.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Button states are updated first. The current parameter is then redrawn, because
            // setWebViewData reads the switch to choose between live and history mode.
            timeOrSelectorChanged();
            if (paramList != null && paramList.size() > myPosition) {
                setWebViewData(paramList.get(myPosition));
            } else {
                wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", ""));
            }
        });
        wbProductionItem.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }

            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            // Script calls made before the page has loaded have no loadView to reach, so once
            // loading ends the parameter at myPosition is pushed again, or an empty call is made
            // if the list is empty.
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (paramList != null && paramList.size() > myPosition) {
                    setWebViewData(paramList.get(myPosition));
                } else {
                    wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", ""));
                }
            }
        });
        wbProductionItem.setWebChromeClient(new WebChromeClient() {
        });
        // After this page load ends, onPageFinished draws the parameter at myPosition. If the
        // fetch from initData has not returned yet, it sends the empty call instead.
        wbProductionItem.loadUrl("https://charts.example/static/dataIframeTest.html");
    }

    /**
     * 设置加载的webview数据
     */
    private void setWebViewData(PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList myData) {
        RealtimeEffuentToWebViewInfo realtimeEffuentToWebViewInfo = new RealtimeEffuentToWebViewInfo();
        //网页是否显示图例
        realtimeEffuentToWebViewInfo.setShowLegend(false);
        // When the switch is off, live mode is used, with realtimeSec set to 600.
        if (!switchCurrent.isChecked()) {
            //是否实时数据
            realtimeEffuentToWebViewInfo.setRealtime(true);
            realtimeEffuentToWebViewInfo.setRealtimeSec(600l);
        } else {
            realtimeEffuentToWebViewInfo.setRealtime(false);
            // A history range covers whole days: 00:00:00 of the start date through 23:59:59 of
            // the stop date, both parsed from button text. The buttons must therefore hold
            // yyyy-MM-dd. On a ParseException the trace is printed, that bound is left unset, and
            // the config is still sent.
            try {
                //历史数据开始时间
                realtimeEffuentToWebViewInfo.setHisStFrom(DateUtils.string2Long(btnWaterStartTimes.getText().toString() + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                //历史数据结束时间
                realtimeEffuentToWebViewInfo.setHisStTo(DateUtils.string2Long(btnWaterStopTimes.getText().toString() + " 23:59:59", "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Only one tag is built, so the chart shows just the chosen parameter. Its cid becomes the
        // tag id, it uses a fixed color, and limit lines are off.
        List<RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags> tags = new ArrayList<>();
        RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags myInfo = new RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags();
        myInfo.setTid(myData.getCid());
        myInfo.setShowName(myData.getName());
        myInfo.setColor("#5caef9");
        myInfo.setUnitkey(myData.getUnitkey());
        myInfo.setShowLimit(false);
        tags.add(myInfo);
        realtimeEffuentToWebViewInfo.setTags(tags);
        String toWebViewData = new Gson().toJson(realtimeEffuentToWebViewInfo);
        // The JSON is inserted directly as the script argument, producing
        // javascript:loadView({...}).
        wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", toWebViewData));
    }

    /**
     * 获取设备实时数据
     */
    private void findByIdEquip() {
        // The HTTP call runs on a background thread and onPostExecute runs on the main thread, so
        // lists and adapters change only there. Each call starts its own task, so with overlapping
        // calls the one finishing last decides what is shown.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return OkHttpHelp.getInstance().findByIdEquip(mEtypeId, mMillsId);
            }

            @Override
            protected void onPostExecute(String respond) {
                super.onPostExecute(respond);
                // Both lists are cleared before the response is checked. When checkRespond returns
                // false, or the data is missing, the adapters are refreshed to show empty lists.
                paramList.clear();
                producBottomDataList.clear();
                if (CN.checkRespond(context, respond)) {
                    PupmingRealTimeInfo pupmingRealTimeInfo = new Gson().fromJson(respond, PupmingRealTimeInfo.class);
                    if (pupmingRealTimeInfo != null && pupmingRealTimeInfo.getResult() != null && pupmingRealTimeInfo.getResult().getData() != null) {
                        paramBottomData = pupmingRealTimeInfo.getResult().getData();
                        for (int i = 0; i < paramBottomData.size(); i++) {
                            producBottomDataList.add(paramBottomData.get(i).getName());
                        }
                        // The intent's paramPosition is reused after every fetch. For example,
                        // paramPosition 3 with only two items falls back to item 0, and
                        // setSelectorPosition is not called in that case.
                        int bottomPosition = 0;
                        if (producBottomDataList != null && producBottomDataList.size() > paramPosition) {
                            productionBottomAdapter.setSelectorPosition(paramPosition);
                            bottomPosition = paramPosition;
                        }
                        // The chart is redrawn only when the chosen item has parameters. Otherwise
                        // no loadView call is made.
                        if (pupmingRealTimeInfo.getResult().getData().size() > bottomPosition && pupmingRealTimeInfo.getResult().getData().get(bottomPosition).getParamlist() != null) {
                            paramList.addAll(pupmingRealTimeInfo.getResult().getData().get(bottomPosition).getParamlist());
                            if (paramList != null && paramList.size() > 0) {
                                productionItemAdapter.setSelectorPosition(0);
                                myPosition = 0;
                                setWebViewData(paramList.get(0));
                            }
                        }
                    }
                }
                // Both adapters are notified after every response, whatever its outcome.
                productionItemAdapter.notifyDataSetChanged();
                productionBottomAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_water_start_times:
                //开始时间
                PopDataPicker startTimes = new PopDataPicker(this, false, btnWaterStartTimes.getText().toString().replaceAll("-", "/"));
                startTimes.showAsDropDown(btnWaterStartTimes);
                startTimes.setPickerCallBack(dataStr -> {
                    // A positive checkSize result rejects the pick with a toast saying only dates
                    // before today may be chosen. In that case the old date stays.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(this, "只能选择今天之前时间");
                        return;
                    }
                    btnWaterStartTimes.setText(dataStr.replaceAll("/", "-"));
                    // After the new start date is set, dataCheckStart receives both buttons and
                    // 12. The current parameter is then redrawn with the new range.
                    DataCheckDialog.dataCheckStart(this, btnWaterStartTimes, btnWaterStopTimes, 12);
                    if (paramList != null && paramList.size() > myPosition) {
                        setWebViewData(paramList.get(myPosition));
                    }
                });
                break;
            case R.id.btn_water_stop_times:
                //结束时间
                PopDataPicker stopTimes = new PopDataPicker(this, false, btnWaterStopTimes.getText().toString().replaceAll("-", "/"));
                stopTimes.showAsDropDown(btnWaterStopTimes);
                stopTimes.setPickerCallBack(dataStr -> {
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(this, "只能选择今天之前时间");
                        return;
                    }
                    btnWaterStopTimes.setText(dataStr.replaceAll("/", "-"));
                    // This mirrors the start-date path, calling dataCheckEnd instead.
                    DataCheckDialog.dataCheckEnd(this, btnWaterStartTimes, btnWaterStopTimes, 12);
                    if (paramList != null && paramList.size() > myPosition) {
                        setWebViewData(paramList.get(myPosition));
                    }
                });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.total_bar_title:
                //弹出筛选框
                if (stringList != null) {
                    alarmPopupWindow.showWindow(totalBarTitle, stringList);
                }
                break;
        }
    }

    /**
     * 根据开关状态启用或禁用时间按钮
     */
    private void timeOrSelectorChanged() {
        // The date buttons work only in history mode, which matches setWebViewData reading the
        // dates only when the switch is checked.
        if (switchCurrent.isChecked()) {
            btnWaterStartTimes.setEnabled(true);
            btnWaterStopTimes.setEnabled(true);
        } else {
            btnWaterStartTimes.setEnabled(false);
            btnWaterStopTimes.setEnabled(false);
        }
    }
}

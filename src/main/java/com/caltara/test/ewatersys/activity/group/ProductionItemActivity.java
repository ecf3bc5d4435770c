/*
 * Shows a chart of one parameter of a chosen item inside a WebView. The item list, the starting
 * item and the mode come from the launching intent. initData fills paramList from the chosen item,
 * and a horizontal RecyclerView shows those parameters. Clicks on the title, on a parameter or on
 * the toggle change the selection held in paramList and myPosition. Most changes then redraw
 * through setWebViewData, which sends the selected parameter and either a fixed realtime value or
 * the date range on the two buttons to the page's loadView function as JSON. When no parameter
 * sits at the selected index, loadView is called with no argument.
 */
package com.caltara.test.ewatersys.activity.group;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.group.ProductionItemAdapter;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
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

public class ProductionItemActivity extends BaseAppCompatActivity implements View.OnClickListener {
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
    private ProductionItemAdapter productionItemAdapter;
    private AlarmPopupWindow alarmPopupWindow;
    /**
     * Parameters of the item currently shown. The adapter holds this same list instance, so every
     * clear or addAll here must be followed by notifyDataSetChanged.
     */
    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> paramList;
    /**
     * All items passed in the intent; popup positions and the intent's position index into this
     * list.
     */
    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData> data;
    /**
     * Item names in the same order as data, so a position picked in the popup maps straight back
     * to data.
     */
    private List<String> stringList;
    /**
     * Index of the selected parameter in paramList; the toggle, the date pickers and
     * onPageFinished all redraw the entry at this index.
     */
    private int myPosition;
    /**
     * Intent extra "type"; only the value 1 starts the screen with the toggle checked.
     */
    private int dataType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_production_item;
    }

    @Override
    protected void initView() {
        WebSettings webSettings = wbProductionItem.getSettings();
        webSettings.setDomStorageEnabled(true);
        // Caching is turned off, so every load of the chart page fetches it again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        alarmPopupWindow = new AlarmPopupWindow(this);

    }

    @Override
    protected void initData() {
        paramList = new ArrayList<>();
        productionItemAdapter = new ProductionItemAdapter(context, paramList);
        rvParam.setAdapter(productionItemAdapter);
        String currentTime = DateUtils.getCurrentDateStr();

        // Slashes become dashes so the text matches the yyyy-MM-dd pattern parsed in
        // setWebViewData; onClick turns them back into slashes for the picker.
        btnWaterStopTimes.setText(currentTime.replaceAll("/", "-"));
        btnWaterStartTimes.setText(currentTime.replaceAll("/", "-"));
        // Date buttons start disabled, matching the unchecked toggle, which means realtime mode.
        btnWaterStartTimes.setEnabled(false);
        btnWaterStopTimes.setEnabled(false);
        if (getIntent() != null) {
            data = (List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData>) getIntent().getSerializableExtra("pupmingRealTimeData");
            int position = getIntent().getIntExtra("position", 0);
            dataType = getIntent().getIntExtra("type", 0);
            // Checking the toggle here happens before setListener attaches its change listener, so
            // the buttons must be enabled by hand.
            if (dataType == 1) {
                switchCurrent.setChecked(true);
                btnWaterStartTimes.setEnabled(true);
                btnWaterStopTimes.setEnabled(true);
            }
            // Guards the index: if data is null or position is past its end, the title and list
            // stay empty, no layout manager is set, and stringList stays null, so a title click
            // does nothing.
            if (data != null && data.size() > position) {
                stringList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    stringList.add(data.get(i).getName());
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvParam.setLayoutManager(linearLayoutManager);
                totalBarTitle.setText(data.get(position).getName());
                // With no parameter list the adapter keeps an empty list and nothing is selected.
                if (data.get(position).getParamList() == null) {
                    return;
                }
                paramList.addAll(data.get(position).getParamList());
                if (paramList != null && paramList.size() > 0) {
                    // Marks the first parameter, which is also the one onPageFinished draws,
                    // because myPosition is still 0.
                    productionItemAdapter.setSelectorPosition(0);
                    productionItemAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    @Override
    protected void setListener() {
        btnWaterStartTimes.setOnClickListener(this);
        btnWaterStopTimes.setOnClickListener(this);
        totalBarTitle.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Switching item: the list is refilled from data at the picked position and the selection
        // is reset to the first parameter before redrawing.
        alarmPopupWindow.setOnListViewItemSelectoeListener((text, position) -> {
            totalBarTitle.setText(text);
            paramList.clear();
            // Reset so later toggle, date and page-finished redraws do not read an index from the
            // previous item's list.
            myPosition = 0;
            productionItemAdapter.setSelectorPosition(0);
            if (data.get(position).getParamList() != null) {
                paramList.addAll(data.get(position).getParamList());
            }
            productionItemAdapter.notifyDataSetChanged();
            if (paramList != null && paramList.size() > 0) {
                setWebViewData(paramList.get(0));
            } else {
                // With an empty string the format produces javascript:loadView(), so the page gets
                // no argument and is left without a parameter to draw.
                wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", ""));
            }
        });
        productionItemAdapter.setOnItemClickListener(position -> {
            if (paramList != null && paramList.size() > position) {
                setWebViewData(paramList.get(position));
            } else {
                wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", ""));
            }
            // Stored after drawing; the redraw itself takes the parameter directly from the
            // clicked position.
            myPosition = position;
            productionItemAdapter.setSelectorPosition(position);
            productionItemAdapter.notifyDataSetChanged();
        });
        switchCurrent.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The toggle decides the mode: checked enables the date buttons and setWebViewData
            // then asks for the history range, unchecked asks for realtime.
            timeOrSelectorChanged();
            if (paramList != null && paramList.size() > myPosition) {
                setWebViewData(paramList.get(myPosition));
            } else {
                wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", ""));
            }
        });
        wbProductionItem.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 断网或者网络连接超时
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigated URL in this same view and reports it as handled, so each
                // navigation also ends in onPageFinished.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every page load, including navigations caught above. It draws
                // the parameter at myPosition.
                if (paramList != null && paramList.size() > myPosition) {
                    setWebViewData(paramList.get(myPosition));
                } else {
                    wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", ""));
                }
                //页面加载完成执行此方法
            }
        });

        // A bare chrome client, with no overrides.
        wbProductionItem.setWebChromeClient(new WebChromeClient() {
        });
        // The client above is set before this first load, so its onPageFinished call draws the
        // initial parameter once the page is ready.
        wbProductionItem.loadUrl("https://charts.example/static/dataIframeTest.html");
    }

    /**
     * 加载图表
     *
     * @param myData
     */
    private void setWebViewData(PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList myData) {
        // Builds the JSON argument for loadView from the current toggle, the date buttons and the
        // given parameter.
        RealtimeEffuentToWebViewInfo realtimeEffuentToWebViewInfo = new RealtimeEffuentToWebViewInfo();
        realtimeEffuentToWebViewInfo.setShowLegend(false);
        // Unchecked toggle is realtime mode and sends the fixed value 600.
        if (!switchCurrent.isChecked()) {
            realtimeEffuentToWebViewInfo.setRealtime(true);
            realtimeEffuentToWebViewInfo.setRealtimeSec(600L);
        } else {
            realtimeEffuentToWebViewInfo.setRealtime(false);
            try {
                // The range covers whole days: the start button's day from 00:00:00 to the stop
                // button's day at 23:59:59, so equal dates give one full day. If parsing fails,
                // the trace is printed and the history bounds are left unset.
                realtimeEffuentToWebViewInfo.setHisStFrom(DateUtils.string2Long(btnWaterStartTimes.getText().toString() + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                realtimeEffuentToWebViewInfo.setHisStTo(DateUtils.string2Long(btnWaterStopTimes.getText().toString() + " 23:59:59", "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Always exactly one tag: the selected parameter, with its cid as the tag id and a fixed
        // colour.
        List<RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags> tags = new ArrayList<>();
        RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags myInfo = new RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags();
        myInfo.setTid(myData.getCid());
        myInfo.setShowName(myData.getName());
        myInfo.setColor("#5caef9");
        myInfo.setUnitkey(myData.getUnitkey());
        myInfo.setShowLimit(false);
        tags.add(myInfo);
        realtimeEffuentToWebViewInfo.setTags(tags);
        // The JSON is placed unquoted inside the call, so the page receives it as an object
        // literal, as in javascript:loadView({...}).
        String toWebViewData = new Gson().toJson(realtimeEffuentToWebViewInfo);
        wbProductionItem.loadUrl(String.format("javascript:loadView(%1$s)", toWebViewData));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_water_start_times:
                // Picker is seeded with the button's date in slash form.
                PopDataPicker startTimes = new PopDataPicker(this, false, btnWaterStartTimes.getText().toString().replaceAll("-", "/"));
                startTimes.showAsDropDown(btnWaterStartTimes);
                startTimes.setPickerCallBack(dataStr -> {
                    // A positive checkSize result rejects the pick with a toast and leaves the
                    // button text and the chart unchanged.
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(this, "只能选择今天之前时间");
                        return;
                    }
                    btnWaterStartTimes.setText(dataStr.replaceAll("/", "-"));
                    // Runs after the new start date is on the button, so the check sees both
                    // current values; the chart is redrawn afterwards only if a parameter exists
                    // at myPosition.
                    DataCheckDialog.dataCheckStart(this, btnWaterStartTimes, btnWaterStopTimes, 12);
                    if (paramList != null && paramList.size() > myPosition)
                        setWebViewData(paramList.get(myPosition));
                });
                break;
            case R.id.btn_water_stop_times:
                PopDataPicker stopTimes = new PopDataPicker(this, false, btnWaterStopTimes.getText().toString().replaceAll("-", "/"));
                stopTimes.showAsDropDown(btnWaterStopTimes);
                stopTimes.setPickerCallBack(dataStr -> {
                    int data = DateUtils.checkSize(dataStr);
                    if (data > 0) {
                        ToastManager.makeToast(this, "只能选择今天之前时间");
                        return;
                    }
                    btnWaterStopTimes.setText(dataStr.replaceAll("/", "-"));
                    // Same order as the start picker, but for the end date.
                    DataCheckDialog.dataCheckEnd(this, btnWaterStartTimes, btnWaterStopTimes, 12);
                    if (paramList != null && paramList.size() > myPosition)
                        setWebViewData(paramList.get(myPosition));
                });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.total_bar_title:
                // stringList exists only after initData found a valid item list.
                if (stringList != null)
                    alarmPopupWindow.showWindow(totalBarTitle, stringList);
                break;
            default:
                break;
        }
    }

    /**
     * 更改时间或者参数
     */
    private void timeOrSelectorChanged() {
        // Date buttons are usable only in history mode, that is, when the toggle is checked.
        if (switchCurrent.isChecked()) {
            btnWaterStartTimes.setEnabled(true);
            btnWaterStopTimes.setEnabled(true);
        } else {
            btnWaterStartTimes.setEnabled(false);
            btnWaterStopTimes.setEnabled(false);
        }
    }
}

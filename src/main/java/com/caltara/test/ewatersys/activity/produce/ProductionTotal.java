/*
 * Drives a production screen that shows water inflow, outflow and cumulative totals as charts in
 * three WebViews, which all load one HTML page. initView wires the views and starts a background
 * request, and the JSON response is parsed into mProduct. Each chart is then configured by calling
 * the page's loadView function through a javascript: URL. That call comes from the view's
 * onPageFinished or from getInAndOut once data arrives, so the configuration is sent whether the
 * page or the data is ready first. The toggle switches the shared Inwaterflag between real-time
 * ("1") and history ("2"), and only in history mode do the start and stop buttons open a date
 * picker. Query ranges are read from the text of those two buttons and turned into millisecond
 * bounds with DateUtils.
 */
package com.caltara.test.ewatersys.activity.produce;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.chingteach.chartlibrary.view.LineChartView;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.ProductionMonitoring;
import com.caltara.test.ewatersys.popwindow.DataCheckDialog;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.utils.WebSocketUtils;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.ParseException;

public class ProductionTotal implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {

    /**
     * Kept from initView and used to find views, inflate the error page, and anchor pickers and
     * toasts.
     */
    private Activity activity;
    private ToggleButton toggleButton;
    private Button btnDownload;
    private LineChartView  waterIn;
    private LineChartView waterOut;
    private Button btnStartTimes;
    private Button btnStopTimes;
    /**
     * Parsed server response. It stays null until requestInAndOut's response arrives, so every
     * reader checks it and the result entries it needs for null before building a chart
     * configuration.
     */
    private ProductionMonitoring mProduct;
    private WebView inWater;
    private WebView outWater;
    /**
     * Shows the combined inflow and outflow totals, while inWater and outWater each show one flow
     * series.
     */
    private WebView webView;
    /**
     * One error view shared by all three WebViews and inflated once by initErrorPage. It can sit
     * inside only one of them at a time.
     */
    private View errorWebView;

    /**
     * Must be called before onClick, onCheckedChanged, start or stop, because they all read the
     * view fields assigned here.
     */
    public void initView(Activity activity, WebSocketUtils webSocketUtils, ToggleButton toggleButton, Button btnDownload){
        this.activity =  activity;
        this.toggleButton = toggleButton;
        this.btnDownload = btnDownload;
        waterIn = (LineChartView) activity.findViewById( R.id.total_in_water);
        waterOut = (LineChartView) activity.findViewById(R.id.total_out_water);
        btnStartTimes = (Button) activity.findViewById(R.id.btn_start_times);
        btnStopTimes = (Button) activity.findViewById(R.id.btn_stop_times);
        // Both buttons start on today's date, so the first query covers a single day. Appending ""
        // only forces a String.
        String s = DateUtils.getCurrentDateStr() + "";
        btnStartTimes.setText(s);
        btnStopTimes.setText(s);
        // Started before inWater and outWater are assigned. This works because onPostExecute is
        // posted to the UI thread and cannot run until this method, which runs on that thread,
        // returns.
        requestInAndOut();
        toggleButton.setOnCheckedChangeListener(this);

        // Inflated before any WebViewClient is installed, so showErrorPage never meets a null
        // errorWebView.
        initErrorPage();
        webView = activity.findViewById( R.id.total_webview);
        // All three WebViews get identical settings. JavaScript is on so the page's loadView can
        // be called, DOM storage is on, the HTTP cache is off so each load fetches the page
        // afresh, and wide-viewport with overview mode scales the page to the view width.
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);// 可用JS
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        inWater = activity.findViewById( R.id.total_inwater);
        WebSettings settingInWater = inWater.getSettings();
        settingInWater.setDomStorageEnabled(true);
        settingInWater.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settingInWater.setJavaScriptEnabled(true);// 可用JS
        settingInWater.setUseWideViewPort(true);
        settingInWater.setLoadWithOverviewMode(true);
        outWater = activity.findViewById( R.id.total_outwater);
        WebSettings settingOutWater = outWater.getSettings();
        settingOutWater.setDomStorageEnabled(true);
        settingOutWater.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settingOutWater.setJavaScriptEnabled(true);// 可用JS
        settingOutWater.setUseWideViewPort(true);
        settingOutWater.setLoadWithOverviewMode(true);
        // Installs the clients and starts the page loads last, after every field the callbacks
        // read has been assigned.
        initListener();
    }

    /**
     * Attaches click handling to the date buttons. Each WebView gets a client that shows the error
     * page on main-frame failures, keeps navigation inside the view, and pushes the chart
     * configuration when the page finishes loading.
     */
    private void initListener(){
        btnStartTimes.setOnClickListener(this);
        btnStopTimes.setOnClickListener(this);

        inWater.setWebChromeClient(new WebChromeClient(){});
        outWater.setWebChromeClient(new WebChromeClient(){});
        webView.setWebChromeClient(new WebChromeClient(){});

        inWater.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On 6.0 and above the request-based overload below reports errors, so this older
                // overload does nothing there and the error page is not added twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //6.0及以上由新的错误处理方法处理
                } else {
                    showErrorPage(inWater);//show error page
                }
            }

            /**
             * 新的错误处理方法
             * 在新API( >= Build.VERSION_CODES.M)中确认该方法是否响应的是 request.isForMainFrame()
             * 如果是，则判断为WebView Main Frame的报错，即整个页面的报错
             */
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main page bring up the error view. Failed sub-resources
                // such as images or scripts leave the chart page in place.
                if (request.isForMainFrame()) {
                    showErrorPage(inWater);//show error page
                }
            }
            // Every navigation is loaded in the same WebView, and returning true tells the WebView
            // the URL was handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            // Runs after the chart page loads. If data is already present, it configures the
            // inflow chart right away; otherwise getInAndOut does so when the response arrives.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(mProduct==null||mProduct.getResult()==null||mProduct.getResult().getWaterInflow()==null){
                    return;
                }
                // Slashes in the button text become dashes so the text fits the yyyy-MM-dd part of
                // the pattern, and the start of the day is appended.
                String start = btnStartTimes.getText().toString().replace("/", "-") + " 00:00:00";
                long hisStFrom =0;
                long hisStTo =0;
                try {
                    hisStFrom = DateUtils.string2Long(start,"yyyy-MM-dd HH:mm:ss");
                    // Inwaterflag "1" is real-time mode. The range runs from the start date to the
                    // stop date with time 24:00:00, and realtime:true with realtimeSec:60 is
                    // passed to the page.
                    if("1".equals(Inwaterflag)){//真实时刻
                        String end = btnStopTimes.getText().toString().replace("/", "-") + " 24:00:00";
                        hisStTo = DateUtils.string2Long(end,"yyyy-MM-dd HH:mm:ss");
                        // toJsString turns cid and unit into quoted JS string literals, so a cid
                        // of A1 becomes tid:"A1". The page then receives
                        // javascript:loadView({tags:[{tid:"A1",...}],realtime:true,realtimeSec:60,hisStFrom:...,hisStTo:...}).
                        String s = String.format("[{tid:%1$s,showName:\"%2$s\",unitkey:%3$s,color:'rgb(182, 113, 218)',showLimit:true}]",
                                toJsString(mProduct.getResult().getWaterInflow().getCid()),"进水流量",toJsString(mProduct.getResult().getWaterInflow().getUnit()));
                        String conf = String.format("{tags:%1$s,realtime:true,realtimeSec:60,hisStFrom:%2$d,hisStTo:%3$d}",s,hisStFrom,hisStTo);
                        inWater.loadUrl(String.format("javascript:loadView(%1$s)",conf));
                    }else{//历史数据查询
                        String end ="";
                        // History mode. When DateUtils.compareDateAndMonth returns true for the
                        // stop text against today's date string, the range ends at the current
                        // time; otherwise it ends at the stop date with time 24:00:00.
                        // realtime:false is sent either way.
                        if(DateUtils.compareDateAndMonth(btnStopTimes.getText().toString(),DateUtils.getCurrentDateStr())){
                            end = DateUtils.long2String(System.currentTimeMillis() ,"yyyy-MM-dd HH:mm:ss");
                        }else{
                            end = btnStopTimes.getText().toString().replace("/", "-") + " 24:00:00";
                        }
                        hisStTo = DateUtils.string2Long(end,"yyyy-MM-dd HH:mm:ss");
                        String s = String.format("[{tid:%1$s,showName:\"%2$s\",unitkey:%3$s,color:'rgb(182, 113, 218)',showLimit:true}]",
                                toJsString(mProduct.getResult().getWaterInflow().getCid()),"进水流量",toJsString(mProduct.getResult().getWaterInflow().getUnit()));
                        String conf = String.format("{tags:%1$s,realtime:false,realtimeSec:60,hisStFrom:%2$d,hisStTo:%3$d}",s,hisStFrom,hisStTo);
                        inWater.loadUrl(String.format("javascript:loadView(%1$s)",conf));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same handling as the inflow client, but for the outflow series (getWaterYield), with its
        // own colour and label and with showLegend:false.
        outWater.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //6.0及以上由新的错误处理方法处理
                } else {
                    showErrorPage(outWater);//show error page
                }
            }

            /**
             * 新的错误处理方法
             * 在新API( >= Build.VERSION_CODES.M)中确认该方法是否响应的是 request.isForMainFrame()
             * 如果是，则判断为WebView Main Frame的报错，即整个页面的报错
             */
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    showErrorPage(outWater);//show error page
                }
            }
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Returns early until a response with a yield entry is in, leaving the chart to
                // getInAndOut.
                if(mProduct==null||mProduct.getResult()==null||mProduct.getResult().getWaterYield()==null){
                    return;
                }
                String start = btnStartTimes.getText().toString().replace("/", "-") + " 00:00:00";
                long hisStFrom =0;
                long hisStTo =0;
                try {
                    hisStFrom = DateUtils.string2Long(start,"yyyy-MM-dd HH:mm:ss");
                    if("1".equals(Inwaterflag)){//真实时刻
                        String end = btnStopTimes.getText().toString().replace("/", "-") + " 24:00:00";
                        hisStTo = DateUtils.string2Long(end,"yyyy-MM-dd HH:mm:ss");
                        String s = String.format("[{tid:%1$s,showName:\"%2$s\",unitkey:%3$s,color:'rgb(0,160,218)',showLimit:true}]",
                                toJsString(mProduct.getResult().getWaterYield().getCid()),"出水流量",toJsString(mProduct.getResult().getWaterYield().getUnit()));
                        String conf = String.format("{tags:%1$s,realtime:true,realtimeSec:60,hisStFrom:%2$d,hisStTo:%3$d,showLegend:false}",s,hisStFrom,hisStTo);
                        outWater.loadUrl(String.format("javascript:loadView(%1$s)",conf));
                    }else{//历史数据查询
                        String end = "";
                        if(DateUtils.compareDateAndMonth(btnStopTimes.getText().toString(),DateUtils.getCurrentDateStr())){
                            end = DateUtils.long2String(System.currentTimeMillis() ,"yyyy-MM-dd HH:mm:ss");
                        }else{
                            end = btnStopTimes.getText().toString().replace("/", "-") + " 24:00:00";
                        }
                        hisStTo = DateUtils.string2Long(end,"yyyy-MM-dd HH:mm:ss");
                        String s = String.format("[{tid:%1$s,showName:\"%2$s\",unitkey:%3$s,color:'rgb(0,160,218)',showLimit:true}]",
                                toJsString(mProduct.getResult().getWaterYield().getCid()),"出水流量",toJsString(mProduct.getResult().getWaterYield().getUnit()));
                        String conf = String.format("{tags:%1$s,realtime:false,realtimeSec:60,hisStFrom:%2$d,hisStTo:%3$d,showLegend:false}",s,hisStFrom,hisStTo);
                        outWater.loadUrl(String.format("javascript:loadView(%1$s)",conf));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });

        // Client for the totals chart, which plots the cumulative inflow and outflow tags
        // together. getInAndOut never updates it, so its configuration comes only from
        // onPageFinished and changes only when the page reloads.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //6.0及以上由新的错误处理方法处理
                } else {
                    showErrorPage(webView);//show error page
                }
            }

            /**
             * 新的错误处理方法
             * 在新API( >= Build.VERSION_CODES.M)中确认该方法是否响应的是 request.isForMainFrame()
             * 如果是，则判断为WebView Main Frame的报错，即整个页面的报错
             */
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    showErrorPage(webView);//show error page
                }
            }
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both total entries must be present, because the tags array built below always
                // includes both.
                if(mProduct==null||mProduct.getResult()==null||mProduct.getResult().getInTotal()==null||mProduct.getResult().getOutTotal()==null){
                    return;
                }
                String start = btnStartTimes.getText().toString().replace("/", "-") + " 00:00:00";
                long hisStFrom =0;
                long hisStTo =0;
                try {
                    hisStFrom = DateUtils.string2Long(start,"yyyy-MM-dd HH:mm:ss");
                    // The stop text goes the other way, with dashes turned into slashes, before it
                    // is passed with 2 to DateUtils.beforeYear. hisStTo holds the result.
                    hisStTo = DateUtils.beforeYear(btnStopTimes.getText().toString().replace("-", "/") + " 24:00:00",2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String s = String.format("[{tid:%1$s,showName:\"%2$s\",unitkey:%3$s,color:'rgb(182, 113, 218)',showLimit:true},{tid:%4$s,showName:\"%5$s\",unitkey:%6$s,color:'rgb(0,160,218)',showLimit:true}]",
                        toJsString(mProduct.getResult().getInTotal().getCid()),"进水累积量",toJsString(mProduct.getResult().getInTotal().getUnit()),toJsString(mProduct.getResult().getOutTotal().getCid()),"出水累积量",toJsString(mProduct.getResult().getOutTotal().getUnit()));
                // The argument order differs from the other configurations. The %2$d slot
                // (hisStFrom) receives hisStTo, the beforeYear value, and the %3$d slot (hisStTo)
                // receives the parsed start date.
                String conf = String.format("{tags:%1$s,realtime:false,realtimeSec:60,hisStFrom:%2$d,hisStTo:%3$d,showLegend:false}",s,hisStTo,hisStFrom);
                webView.loadUrl(String.format("javascript:loadView(%1$s)",conf));
            }
        });
        // The page address is "http" followed by the value of MySelfInfo's getPlaninfo and the
        // fixed page path. All three views load this same page and differ only in the loadView
        // configuration each one receives later.
        String url = "http" + MySelfInfo.getInstance().getPlaninfo() + "/static/dataIframeTest.html";
        // Loading starts only after the clients are set, so every onPageFinished and error
        // callback above is in place for the first load.
        outWater.loadUrl(url);
        inWater.loadUrl(url);
        webView.loadUrl(url);

    }




    /**
     * 显示自定义错误页
     */
    private void showErrorPage( WebView webView) {
        // Clears the target's child views first so the error view sits alone over the page.
        webView.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //在添加到webview中的时候
        //如果之前已经被添加到其他的容器中，会出现crash
        if (errorWebView.getParent() != null) {
            // errorWebView is only ever added to one of these WebViews, so its parent, when set,
            // is a WebView. Clearing that parent moves the error view from the view that failed
            // last to this one, and removes all of that parent's children along with it.
            WebView oldWeb = (WebView) errorWebView.getParent();
            oldWeb.removeAllViews();
        }
        // Index 0 and match-parent parameters make it fill the WebView. The inflated view carries
        // no layout params of its own because it was inflated with a null root.
        webView.addView(errorWebView, 0, lp);
    }

    /**
     * 将值编码为JS字符串字面量
     */
    private static String toJsString(String value) {
        return new Gson().toJson(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * Inflates the shared error view only on the first call; later calls keep the existing
     * instance.
     */
    private void initErrorPage() {
        if (errorWebView == null) {
            errorWebView = View.inflate(activity, R.layout.webview_err_load_view, null);
        }

    }


    /**
     * The anonymous AsyncTask holds a reference to this object, and through it the activity, until
     * the request ends. The annotation silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    private void requestInAndOut(){
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the UI thread and returns the raw response body. A null result is
                // handled in onPostExecute.
                return OkHttpHelp.getInstance().requestProductionPager();
            }

            @Override
            protected void onPostExecute(String s) {
                // A null result leaves mProduct and the charts as they were.
                if(s!=null){
                    // Replaces any earlier data wholesale. This runs on the UI thread, so the
                    // WebView callbacks that read mProduct see either the old value or the new
                    // one.
                    mProduct = new Gson().fromJson(s,ProductionMonitoring.class);

                    // Pushes the configurations now in case the pages have already finished
                    // loading. If they have not, their onPageFinished handlers use mProduct
                    // instead.
                    getInAndOut();
                }
            }
        }.execute();
    }


    /**
     * Re-sends the inflow and outflow configurations for the current mode and button dates. It is
     * called after data arrives, after a date is picked and after a mode change. A series is
     * skipped when its entry is missing, and a failed date parse skips only that series.
     */
    private void getInAndOut(){
        if(mProduct==null||mProduct.getResult()==null){
            return;
        }

        if(mProduct.getResult().getWaterInflow()!=null){
            String start = btnStartTimes.getText().toString().replace("/", "-") + " 00:00:00";
            long hisStFrom =0;
            long hisStTo =0;
            try {
                hisStFrom = DateUtils.string2Long(start,"yyyy-MM-dd HH:mm:ss");
                // Same real-time and history branches as in the onPageFinished handlers, with
                // showLegend:false added here for the inflow chart too.
                if("1".equals(Inwaterflag)){//真实时刻
                    String end = btnStopTimes.getText().toString().replace("/", "-") + " 24:00:00";
                    hisStTo = DateUtils.string2Long(end,"yyyy-MM-dd HH:mm:ss");
                    String s = String.format("[{tid:%1$s,showName:\"%2$s\",unitkey:%3$s,color:'rgb(182, 113, 218)',showLimit:true}]",
                            toJsString(mProduct.getResult().getWaterInflow().getCid()),"进水流量",toJsString(mProduct.getResult().getWaterInflow().getUnit()));
                    String conf = String.format("{tags:%1$s,realtime:true,realtimeSec:60,hisStFrom:%2$d,hisStTo:%3$d,showLegend:false}",s,hisStFrom,hisStTo);
                    inWater.loadUrl(String.format("javascript:loadView(%1$s)",conf));
                }else{//历史数据查询
                    String end ="";
                    if(DateUtils.compareDateAndMonth(btnStopTimes.getText().toString(),DateUtils.getCurrentDateStr())){
                        end = DateUtils.long2String(System.currentTimeMillis() ,"yyyy-MM-dd HH:mm:ss");
                    }else{
                        end = btnStopTimes.getText().toString().replace("/", "-") + " 24:00:00";
                    }
                    hisStTo = DateUtils.string2Long(end,"yyyy-MM-dd HH:mm:ss");
                    String s = String.format("[{tid:%1$s,showName:\"%2$s\",unitkey:%3$s,color:'rgb(182, 113, 218)',showLimit:true}]",
                            toJsString(mProduct.getResult().getWaterInflow().getCid()),"进水流量",toJsString(mProduct.getResult().getWaterInflow().getUnit()));
                    String conf = String.format("{tags:%1$s,realtime:false,realtimeSec:60,hisStFrom:%2$d,hisStTo:%3$d,showLegend:false}",s,hisStFrom,hisStTo);
                    inWater.loadUrl(String.format("javascript:loadView(%1$s)",conf));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Outflow series, built the same way from the yield tag with its own colour.
        if(mProduct.getResult().getWaterYield()!=null){
            String start = btnStartTimes.getText().toString().replace("/", "-") + " 00:00:00";
            long hisStFrom =0;
            long hisStTo =0;
            try {
                hisStFrom = DateUtils.string2Long(start,"yyyy-MM-dd HH:mm:ss");
                if("1".equals(Inwaterflag)){//真实时刻
                    String end = btnStopTimes.getText().toString().replace("/", "-") + " 24:00:00";
                    hisStTo = DateUtils.string2Long(end,"yyyy-MM-dd HH:mm:ss");
                    String s = String.format("[{tid:%1$s,showName:\"%2$s\",unitkey:%3$s,color:'rgb(0,160,218)',showLimit:true}]",
                            toJsString(mProduct.getResult().getWaterYield().getCid()),"出水流量",toJsString(mProduct.getResult().getWaterYield().getUnit()));
                    String conf = String.format("{tags:%1$s,realtime:true,realtimeSec:60,hisStFrom:%2$d,hisStTo:%3$d,showLegend:false}",s,hisStFrom,hisStTo);
                    outWater.loadUrl(String.format("javascript:loadView(%1$s)",conf));
                }else{//历史数据查询
                    String end = "";
                    if(DateUtils.compareDateAndMonth(btnStopTimes.getText().toString(),DateUtils.getCurrentDateStr())){
                        end = DateUtils.long2String(System.currentTimeMillis() ,"yyyy-MM-dd HH:mm:ss");
                    }else{
                        end = btnStopTimes.getText().toString().replace("/", "-") + " 24:00:00";
                    }
                    hisStTo = DateUtils.string2Long(end,"yyyy-MM-dd HH:mm:ss");
                    String s = String.format("[{tid:%1$s,showName:\"%2$s\",unitkey:%3$s,color:'rgb(0,160,218)',showLimit:true}]",
                            toJsString(mProduct.getResult().getWaterYield().getCid()),"出水流量",toJsString(mProduct.getResult().getWaterYield().getUnit()));
                    String conf = String.format("{tags:%1$s,realtime:false,realtimeSec:60,hisStFrom:%2$d,hisStTo:%3$d,showLegend:false}",s,hisStFrom,hisStTo);
                    outWater.loadUrl(String.format("javascript:loadView(%1$s)",conf));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the button text as displayed, without the separator change applied elsewhere, so
     * callers get the format that DateUtils.getCurrentDateStr or the picker wrote.
     */
    public String start(){
        return btnStartTimes.getText().toString();
    }

    public String stop(){
        return btnStopTimes.getText().toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_start_times:
                // Date picking works only while the toggle is checked, which is history mode. In
                // real-time mode, taps are ignored.
                if(!toggleButton.isChecked()){
                    return;
                }
                // A new picker is created on each tap and seeded with the current button text.
                PopDataPicker startTimes = new PopDataPicker(activity, false,btnStartTimes.getText().toString());
                startTimes.showAsDropDown(btnStartTimes);
                startTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {

                        // A positive DateUtils.checkSize result rejects the choice with a toast
                        // and leaves the button unchanged, so no query runs.
                        int size= DateUtils.checkSize(dataStr);
                        if(size>0) {
                            ToastManager.makeToast(activity,"只能选择今天之前时间");
                            return;
                        }
                        btnStartTimes.setText(dataStr);
                        // The start text is set before DataCheckDialog.dataCheckStart receives
                        // both buttons and 12, so that check sees the new value. getInAndOut then
                        // reads whatever the buttons hold afterwards.
                        DataCheckDialog.dataCheckStart(activity,btnStartTimes,btnStopTimes,12);
                        getInAndOut();
                    }
                });
                break;
            case R.id.btn_stop_times:
                if(!toggleButton.isChecked()){
                    return;
                }
                PopDataPicker stopTimes = new PopDataPicker(activity,false,btnStopTimes.getText().toString());
                stopTimes.showAsDropDown(btnStopTimes);
                stopTimes.setPickerCallBack(new PopDataPicker.PickerCallBack() {
                    @Override
                    public void onSelectAndShow(String dataStr) {
                        int size= DateUtils.checkSize(dataStr);
                        if(size>0) {
                            ToastManager.makeToast(activity,"只能选择今天之前时间");
                            return;
                        }
                        btnStopTimes.setText(dataStr);
                        // Same order for the stop date, using dataCheckEnd.
                        DataCheckDialog.dataCheckEnd(activity,btnStartTimes,btnStopTimes,12);
                        getInAndOut();
                    }
                });
                break;
        }
    }
    /**
     * Mode flag read by getInAndOut and by each onPageFinished handler: "1" is real-time, "2" is
     * history. Its initializer runs at construction, before initView.
     */
    private String Inwaterflag = "1";

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Entering history mode resets both dates to today and shows the download button. Leaving
        // it hides the button but keeps the dates.
        if(b){
            Inwaterflag ="2";
            String s = DateUtils.getCurrentDateStr() + "";
            btnStartTimes.setText(s);
            btnStopTimes.setText(s);
            btnDownload.setVisibility(View.VISIBLE);
        }else{
            Inwaterflag ="1";
            btnDownload.setVisibility(View.GONE);
        }
        // Refreshes the two flow charts in the new mode; the totals chart is not touched.
        getInAndOut();
    }
}

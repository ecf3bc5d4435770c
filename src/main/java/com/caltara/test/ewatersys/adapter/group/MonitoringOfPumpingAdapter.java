/*
 * Gives each pumping parameter a row with its name and an embedded web chart. Each holder loads a
 * fixed chart page once, when it is created. Each bind builds a chart configuration from the row,
 * serializes it with Gson and passes it to the page's loadView JavaScript function. The
 * configuration is sent right away and again from onPageFinished, so a row gets its chart whether
 * or not the page has finished loading when it is bound.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.PupmingRealTimeInfo;
import com.caltara.test.ewatersys.model.group.RealtimeEffuentToWebViewInfo;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class MonitoringOfPumpingAdapter extends RecyclerView.Adapter<MonitoringOfPumpingAdapter.MonitoringOfPumpingViewHolder> {
    private Context context;
    /**
     * Rows are read from this list by position; the list is kept as given.
     */
    private List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> paramList;

    public MonitoringOfPumpingAdapter(Context context, List<PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList> paramList) {
        this.context = context;
        this.paramList = paramList;
    }

    @NonNull
    @Override
    public MonitoringOfPumpingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_monitoring_of_pumping, parent, false);
        return new MonitoringOfPumpingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonitoringOfPumpingViewHolder holder, int position) {
        // Final so that the WebViewClient below can read this row's record when the page finishes
        // loading later.
        final PupmingRealTimeInfo.PupmingRealTimeResult.PupmingRealTimeData.PupmingRealTimeList data = paramList.get(position);
        holder.tvName.setText(data.getName());
        // Each bind installs a new client in place of the previous one, so later page loads in a
        // recycled holder use the current row and not the row it showed before.
        holder.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            // Loading the URL here and returning true keeps any navigation inside this WebView
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                RealtimeEffuentToWebViewInfo realtimeEffuentToWeb = new RealtimeEffuentToWebViewInfo();
                realtimeEffuentToWeb.setShowLegend(false);
                // A timeState of 0 asks for a live chart with realtimeSec set to 600; any other
                // value asks for the history range from hisStFrom to hisStTo.
                if (data.getTimeState() == 0) {
                    realtimeEffuentToWeb.setRealtime(true);
                    realtimeEffuentToWeb.setRealtimeSec(600);
                } else {
                    realtimeEffuentToWeb.setRealtime(false);
                    realtimeEffuentToWeb.setHisStFrom(data.getHisStFrom());
                    realtimeEffuentToWeb.setHisStTo(data.getHisStTo());
                }
                // The chart gets exactly one series, built from this row's tid, name and unit key
                // with a fixed color, and with the legend and limits turned off.
                List<RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags> tags = new ArrayList<>();
                RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags myInfo = new RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags();
                myInfo.setTid(data.getTid());
                myInfo.setShowName(data.getName());
                myInfo.setColor("#" + "5caef9");
                myInfo.setUnitkey(data.getUnitkey());
                myInfo.setShowLimit(false);
                tags.add(myInfo);
                realtimeEffuentToWeb.setTags(tags);

                Gson gson = new Gson();
                String chartData = gson.toJson(realtimeEffuentToWeb);
                // %1$s inserts the JSON as a literal argument, giving a URL like
                // javascript:loadView({...}), which runs that call inside the loaded page.
                holder.webView.loadUrl(String.format("javascript:loadView(%1$s)", chartData));
            }
        });
        // The same configuration is also sent at bind time. This reaches a page that has already
        // finished loading, as in a recycled holder, where onPageFinished may not fire again.
        RealtimeEffuentToWebViewInfo realtimeEffuentToWeb = new RealtimeEffuentToWebViewInfo();
        realtimeEffuentToWeb.setShowLegend(false);
        if (data.getTimeState() == 0) {
            realtimeEffuentToWeb.setRealtime(true);
            realtimeEffuentToWeb.setRealtimeSec(600);
        } else {
            realtimeEffuentToWeb.setRealtime(false);
            realtimeEffuentToWeb.setHisStFrom(data.getHisStFrom());
            realtimeEffuentToWeb.setHisStTo(data.getHisStTo());
        }
        List<RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags> tags = new ArrayList<>();
        RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags myInfo = new RealtimeEffuentToWebViewInfo.RealtimeEffuentToWebViewTags();
        myInfo.setTid(data.getTid());
        myInfo.setShowName(data.getName());
        myInfo.setColor("#" + "5caef9");
        myInfo.setUnitkey(data.getUnitkey());
        myInfo.setShowLimit(false);
        tags.add(myInfo);
        realtimeEffuentToWeb.setTags(tags);

        Gson gson = new Gson();
        String chartData = gson.toJson(realtimeEffuentToWeb);
        holder.webView.loadUrl(String.format("javascript:loadView(%1$s)", chartData));
    }

    @Override
    public int getItemCount() {
        return paramList.size();
    }

    class MonitoringOfPumpingViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private WebView webView;

        public MonitoringOfPumpingViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_monitoring_name);
            webView = itemView.findViewById(R.id.webview_monitoring);
            // JavaScript must be on for the loadView calls to run. DOM storage is enabled for the
            // page, and LOAD_NO_CACHE makes it fetch the page fresh instead of reading it from the
            // cache.
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            // The wide viewport and overview mode scale the page to fit the width of the row.
            webSettings.setUseWideViewPort(true);
            //设置缩放等操作
            webSettings.setLoadWithOverviewMode(true);
            webView.setWebChromeClient(new WebChromeClient() {
            });
            // The chart page is loaded once per holder and not once per bind; binds only push new
            // data into it.
            webView.loadUrl("https://dataview.example/static/dataIframeTest.html");
        }
    }
}

/*
 * Hosts a web page with a toolbar title and a loading bar, and subclasses change only getPageTitle
 * and getPageUrl. initData reads each of these once to set the title and start loading. initView
 * configures the WebView and its clients first, so they already apply to the first request.
 */
package com.caltara.test.ewatersys.activity.me;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.APIUtils;

/**
 * 官网：在 WebView 中打开公司网站。建模、报告等网页模块继承本页，只换标题和地址。
 */
public class WebSiteActivity extends BaseAppCompatActivity {

    protected WebView webView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.web_page_view);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_page);
        WebSettings webSettings = webView.getSettings();
        // Turns on script and DOM storage, and lays the page out at its wide viewport scaled down
        // to fit the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 页面内的链接都在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps link navigation inside this WebView instead
                // of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again while a later page
                // loads; for example, 40 shows the bar at 40.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText(getPageTitle());
        webView.loadUrl(getPageUrl());
    }

    @Override
    protected void setListener() {
    }

    protected String getPageTitle() {
        return "官网";
    }

    protected String getPageUrl() {
        return APIUtils.WEB_EWATERSYS;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, so the screen closes only when the WebView
        // has no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView when the screen is destroyed.
        webView.destroy();
        super.onDestroy();
    }
}

/*
 * Shows one web page in a pull-to-refresh web view, with its toolbar title and page address passed
 * in as intent extras under "title" and "uri". navToActivity packs those extras and hands off to
 * ActivityUtil. onCreate builds the views first and then reads the extras into them. Links tapped
 * in the page load in the same view and show the progress indicator. The left toolbar image closes
 * the screen.
 */
package com.caltara.test.ewatersys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.mylhyl.crlayout.SwipeRefreshWebView;

public class WebRefreshActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView     toolbarTitle;
    private SwipeRefreshWebView swipeRefreshWebView;

    /**
     * The keys "title" and "uri" must match the ones initData reads, or the screen opens blank.
     */
    public static void navToActivity(Activity activity, String title, String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("uri", uri);
        ActivityUtil.navToActivity(activity, WebRefreshActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData writes into toolbarTitle and
        // swipeRefreshWebView, which only initView assigns.
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_uri);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        swipeRefreshWebView = (SwipeRefreshWebView) findViewById(R.id.webView);
        findViewById(R.id.toolbar_right_image).setVisibility(View.GONE);
        findViewById(R.id.toolbar_left_image).setOnClickListener(this);
    }


    private void initData() {
        // With no extras nothing loads, so the toolbar keeps its layout text and the web view
        // stays empty.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        String uri = getIntent().getExtras().getString("uri");
        // Concatenating with "" turns a missing title into the text "null" instead of passing null
        // to setText.
        toolbarTitle.setText(getIntent().getExtras().getString("title") + "");
        swipeRefreshWebView.getScrollView().loadUrl(uri);
        swipeRefreshWebView.getScrollView().setWebViewClient(
                new SampleWebViewClient());

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left_image) {
            finish();
        }
    }


    private class SampleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps every followed link inside this web
            // view and shows the progress view for each one.
            view.loadUrl(url);
            swipeRefreshWebView.showProgressView();
            return true;
        }

    }
}

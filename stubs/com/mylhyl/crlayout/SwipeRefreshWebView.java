// Stand-in for the mylhyl crlayout SwipeRefreshWebView (no registry serves the library).
package com.mylhyl.crlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView inside a SwipeRefreshLayout: pulling down reloads the page, and the spinner shows
 * until the page has loaded.
 */
public class SwipeRefreshWebView extends SwipeRefreshLayout {
    private final WebView webView;

    public SwipeRefreshWebView(Context context) {
        this(context, null);
    }

    public SwipeRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) setRefreshing(false);
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
    }

    public WebView getScrollView() {
        return webView;
    }

    public void showProgressView() {
        setRefreshing(true);
    }
}

/*
 * Exposes download(url) to page JavaScript and forwards each URL unchanged to the DownloadListener
 * given at construction.
 */
package com.caltara.test.ewatersys.utils;

import android.webkit.JavascriptInterface;

/**
 *  H5软件下载
 */

public class JSKit {

    private DownloadListener downloadListener;

    public JSKit(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    // 供页面 JS 调用
    @JavascriptInterface
    public void download(String url){
        // The listener is called without a null check, so it must be non-null.
        downloadListener.onDownloadStart(url);
    }

    public interface DownloadListener {
        void onDownloadStart(String url);
    }

}

/*
 * Drives a WebView page that is created here but never added to a layout, using it as a bridge
 * between native code and page JavaScript. The constructor builds and configures the WebView,
 * registers this object under the name proxyObj and loads the page. Native code then calls into
 * the page through getData, eventBook and eventCancel. The page calls back through eventBookback
 * and apiCallback, which pass their arguments to whichever listeners have been set. getData
 * returns its result through its own DataCallBack rather than the listeners, and getWebView lets a
 * caller put the page on screen.
 */
package com.caltara.test.ewatersys.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.caltara.test.ewatersys.model.MySelfInfo;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * JavaScript 接口调用工具类
 */

public class JSFormServiceUtils {

    /**
     * Created once in the constructor and returned by getWebView; every script call in this class
     * goes through this one instance.
     */
    private WebView webView;

    /**
     * Both listeners start null, so bridge callbacks that arrive before the matching setter runs
     * are dropped.
     */
    private ApiCallbackListener apiCallbackListener;
    private EventBookbackListener eventBookbackListener;
    private boolean webIsFinish;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    public JSFormServiceUtils(Activity context) {

        webView = new WebView(context);

        // 设置WebView的属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置WebView可执行JavaScript脚本
        webSettings.setDomStorageEnabled(true); //打开本地缓存提供JS调用
        // With no cache, each load fetches the page again instead of reusing a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        // 以 proxyObj 的名称向页面暴露本对象的回调方法
        webView.addJavascriptInterface(this, "proxyObj");
        // The interface is added before this load so that the loaded page can already see
        // proxyObj.
        webView.loadUrl("http" + MySelfInfo.getInstance().getPlaninfo() + "/apiWebView/index.html");
        webView.setWebChromeClient(new WebChromeClient());

    }

    /**
     * 设置接口指令集回调监听
     */
    public void setApiCallbackListener(ApiCallbackListener myApiCallbackListener) {
        this.apiCallbackListener = myApiCallbackListener;
    }

    /**
     * 设置事件安排回调监听
     */
    public void setEventBookbackListener(EventBookbackListener myEventBookbackListener) {

        this.eventBookbackListener = myEventBookbackListener;
    }

    @JavascriptInterface
    public void eventBookback(String eventName, String infoJsonStr, String[] paramJsonStrs) {
        if (eventBookbackListener == null) return;
        eventBookbackListener.eventBookback(eventName, infoJsonStr, paramJsonStrs);
    }

    @JavascriptInterface
    public void apiCallback(String count, String errJsonStr, String[] paramJsonStrs) {
        if (apiCallbackListener == null) return;
        apiCallbackListener.apiCallback(count, errJsonStr, paramJsonStrs);
    }

    public interface ApiCallbackListener {
        void apiCallback(String count, String errJsonStr, String[] paramJsonStrs);
    }

    public interface EventBookbackListener {
        void eventBookback(String eventName, String infoJsonStr, String[] paramJsonStrs);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 获取数据
     *
     * @param dataId       数据id
     * @param dataCallBack 数据回调接口
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getData(List<String> dataId, final DataCallBack dataCallBack) {
        // A null or empty list returns at once, and the callback is never called.
        if (dataId == null || dataId.size() == 0) return;

        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty ids are skipped and the others are trimmed and joined with commas; for
        // example [" a", null, "b"] gives "a,b" once the trailing comma is cut.
        for (int i = 0; i < dataId.size(); i++) {
            if (!TextUtils.isEmpty(dataId.get(i))) {
                stringBuilder.append(dataId.get(i).trim()).append(",");
            }
        }

        // If every id was skipped, nothing is sent and the callback is not called.
        if (stringBuilder.length() > 0) {
            // 去掉末尾的逗号
            String ids = stringBuilder.substring(0, stringBuilder.length() - 1);

            // With ids a,b the script is javascript:apiCall('dataApi.taglist',['{"tids":"a,b"}']).
            String jsStr = String.format("javascript:apiCall('dataApi.taglist',['{\"tids\":\"%1$s\"}'])", ids);
            webView.evaluateJavascript(jsStr, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // Passes on the string that the evaluation returned, unchanged.
                    dataCallBack.dataCallBack(value);
                }
            });
        }
    }

    /**
     * 测点数据服务回调接口
     */
    public interface DataCallBack {
        void dataCallBack(String value);
    }

    /**
     * 安排事件列表访问
     */
    public void eventBook(String tid) {
        // Loading a javascript: URL runs eventBook inside the page; unlike getData, no result
        // comes back to this method.
        String jsStr = String.format("javascript:eventBook(\"%1$s\")", tid);
        webView.loadUrl(jsStr);
    }

    /**
     * 取消事件访问
     */
    public void eventCancel(String tid) {
        String jsStr = String.format("javascript:eventCancel(\"%1$s\")", tid);
        webView.loadUrl(jsStr);
    }
}

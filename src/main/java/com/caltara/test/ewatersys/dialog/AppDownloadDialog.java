/*
 * Provides a titled horizontal progress dialog whose number text is hidden, so only the percentage
 * shows.
 */
package com.caltara.test.ewatersys.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 安装包下载进度框：横向进度条，最大值和进度按字节计，只显示百分比
 */
public class AppDownloadDialog extends ProgressDialog {

    public AppDownloadDialog(Context context) {
        super(context);
        setTitle("正在下载");
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null number format removes the "current/max" count and keeps the percent text.
        setProgressNumberFormat(null);
    }

    /**
     * 断点续传时已下载的字节数，作为进度起点
     */
    public void setSaveCurrentLenght(int length) {
        setProgress(length);
    }
}

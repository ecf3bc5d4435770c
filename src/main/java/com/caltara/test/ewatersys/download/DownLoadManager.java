/*
 * Starts file downloads on a fixed pool of five threads, each download driven by its own
 * DownLoader. The constructor reads one saved download record from DataKeeper into a single field
 * shared by every later addTask call. addTask reuses that record only when its url matches the
 * request and its message is not "success"; otherwise it replaces the field with a fresh zero-size
 * record. The DownLoader built from the record copies its sizes and queues its thread on the
 * shared pool.
 */
package com.caltara.test.ewatersys.download;

import android.content.Context;
import android.os.Handler;

import com.caltara.test.ewatersys.dialog.AppDownloadDialog;
import com.caltara.test.ewatersys.download.db.DataKeeper;
import com.caltara.test.ewatersys.download.model.SQLDownLoadInfo;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadManager {
    private final int MAX_DOWNLOADING_TASK = 5;// 最大任务数
    private final int KEEPALIVETIME = 30;
    private ThreadPoolExecutor pool;
    private Context mContext;
    private SQLDownLoadInfo downloadinfo;

    public DownLoadManager(Context context) {
        this.mContext = context;
        init();
    }

    public void init() {
        // Core and maximum sizes are both 5, so the 30-second keep-alive never retires a thread.
        // Up to 2000 further tasks wait in the bounded queue; past that, execute throws
        // RejectedExecutionException under the default policy.
        pool = new ThreadPoolExecutor(MAX_DOWNLOADING_TASK, MAX_DOWNLOADING_TASK,
                KEEPALIVETIME, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(2000));
        recoverData(mContext);// 恢复断点数据
    }

    private void recoverData(Context context) {
        DataKeeper datakeeper = new DataKeeper(context);
        // May leave downloadinfo null; addTask treats null as having no saved record.
        downloadinfo = datakeeper.getDownLoadInfo();

    }

    public void addTask(String url, DownLoadListener downLoadListener, File filePath, String fileName, AppDownloadDialog
            appDownloadDialog, Handler handler){

        // A record restored at construction for this url and not yet finished is reused, so the
        // download resumes from its stored size. A new record starts at zero bytes with a random
        // task ID.
        if (downloadinfo == null || !url.equals(downloadinfo.getUrl()) || "success".equals(downloadinfo.getMessge())) {

            // The random UUID becomes the task ID that DownLoader later uses to delete this record
            // from DataKeeper once the file completes.
            downloadinfo = new SQLDownLoadInfo();
            downloadinfo.setDownloadSize(0);
            downloadinfo.setFileSize(0);
            downloadinfo.setTaskID(UUID.randomUUID().toString());
            downloadinfo.setFileName(fileName);
            downloadinfo.setUrl(url);
        }
        // Each call builds a new DownLoader, so two calls for the same url share one record
        // object.
        new DownLoader(mContext, downloadinfo, pool, downLoadListener, filePath, fileName, appDownloadDialog, handler).start();
    }

}

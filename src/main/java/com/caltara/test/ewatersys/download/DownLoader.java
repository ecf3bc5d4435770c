/*
 * Downloads one file over HttpURLConnection into a RandomAccessFile on a pool thread. When the
 * record already holds a file size, it resumes at the stored byte offset with an HTTP Range
 * header. After each buffer it reports the byte count to the listener and saves the record through
 * DataKeeper, so a later run can resume. When the file completes, it deletes the record, marks it
 * "success" and posts onSuccess through the Handler; any exception posts onError instead. fileSize
 * and downFileSize are working copies of the record's values, written back whenever the record is
 * saved or read.
 */
package com.caltara.test.ewatersys.download;

import android.content.Context;
import android.os.Handler;

import com.caltara.test.ewatersys.dialog.AppDownloadDialog;
import com.caltara.test.ewatersys.download.db.DataKeeper;
import com.caltara.test.ewatersys.download.model.SQLDownLoadInfo;
import com.caltara.test.ewatersys.http.OkHttpHelp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

public class DownLoader {

    private DownLoadThread downLoadThread;
    private SQLDownLoadInfo sqlDownLoadInfo;
    private ThreadPoolExecutor pool;
    private int TASK_PROGESS = 2;
    /**
     * A value below 1 means the length is unknown. openConnention then fills it from the response.
     */
    private long fileSize = 0;
    /**
     * Holds both the bytes written so far and the file offset for the next write. For example,
     * 40960 means the next chunk starts at byte 40960.
     */
    private long downFileSize = 0;

    private DataKeeper datakeeper;
    private DownLoadListener downLoadListener;
    private File filePath;
    private String fileName;
    private AppDownloadDialog appDownloadDialog;
    private Handler handler;

    public DownLoader(Context context, SQLDownLoadInfo sqlFileInfo,
            ThreadPoolExecutor pool, DownLoadListener downLoadListener, File file, String fileName, AppDownloadDialog appdownloadDialog, Handler handler) {
        this.sqlDownLoadInfo = sqlFileInfo;
        this.pool = pool;
        fileSize = sqlFileInfo.getFileSize();
        downFileSize = sqlFileInfo.getDownloadSize();
        datakeeper = new DataKeeper(context);

        this.downLoadListener = downLoadListener;
        this.filePath = file;
        this.fileName = fileName;
        this.appDownloadDialog = appdownloadDialog;
        this.handler = handler;
    }

    /**
     * 获取任务ID
     */
    public String getTaskID() {
        return sqlDownLoadInfo.getTaskID();
    }

    /**
     * 开始下载
     */
    public void start() {
        // Queues a thread only when none is held. After stop or a completed download clears the
        // field, a new start queues a fresh thread.
        if (downLoadThread == null) {
            downLoadThread = new DownLoadThread();
            pool.execute(downLoadThread);
        }
    }

    /**
     * 停止下载
     */
    public void stop() {
        if (downLoadThread != null) {
            // ThreadPoolExecutor.remove only drops a task that is still waiting in the queue. A
            // thread that is already running carries on to the end of run.
            pool.remove(downLoadThread);
            downLoadThread = null;
        }

    }

    public SQLDownLoadInfo getSqlDownLoadInfo() {
        // Copies the live counter into the record before returning it, so the caller sees the
        // current offset.
        sqlDownLoadInfo.setDownloadSize(downFileSize);
        return sqlDownLoadInfo;
    }

    /**
     * 保存当前下载信息
     */
    private void saveDownloadInfo() {
        // Runs after every buffer write, so the stored offset always equals the bytes already on
        // disk.
        sqlDownLoadInfo.setDownloadSize(downFileSize);
        datakeeper.saveDownLoadInfo(sqlDownLoadInfo);

    }

    /**
     * 下载思路：
     * 1、文件大小 = 0；新建一空文件
     * 2、文件大小 > 0；断点续传
     */
    class DownLoadThread extends Thread {
        private int progress = -1;
        private URL url;
        private HttpURLConnection urlConn;
        private int code;
        private InputStream inputStream;
        private RandomAccessFile localFile;

        public void run() {
            super.run();
            try {
                // Connection timeout is 5 s and each read times out after 10 s. Going past either
                // throws into the catch block and reports onError.
                url = new URL(OkHttpHelp.resolve(sqlDownLoadInfo.getUrl()));
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setConnectTimeout(5 * 1000);
                urlConn.setReadTimeout(10 * 1000);

                // A fileSize below 1 means no length is known yet, so the length is taken from the
                // response and the file preallocated. Otherwise the download resumes at the saved
                // offset, or restarts at zero when the server does not honour the range.
                if (fileSize < 1) {
                    openConnention();
                } else {
                    // "rwd" mode writes file content to storage synchronously on every write,
                    // which keeps the saved offset in step with the data.
                    localFile = new RandomAccessFile(filePath, "rwd");
                    localFile.seek(downFileSize);
                    // "bytes=N-" asks for everything from offset N to the end. For example, a
                    // saved offset of 40960 sends "bytes=40960-".
                    urlConn.setRequestProperty("Range", "bytes=" + downFileSize
                            + "-");
                    // getResponseCode sends the request. Any answer other than 206 carries the
                    // whole body, so writing restarts at offset 0.
                    if (urlConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        localFile.seek(0);
                        downFileSize = 0;
                    }
                    // 已下载字节数
                    appDownloadDialog.setSaveCurrentLenght((int) downFileSize);
                }
                appDownloadDialog.setMax((int) fileSize);
                inputStream = urlConn.getInputStream();
                // A read may return fewer than 4096 bytes. charb holds the real count, which sets
                // both the write length and the offset step.
                byte[] b = new byte[1024 * 4];
                int charb = -1;
                while ((charb = inputStream.read(b)) != -1) {
                    localFile.write(b, 0, charb);
                    downFileSize += charb;
                    downLoadListener.onProgress(charb);// 更新
                    saveDownloadInfo();
                }
                appDownloadDialog.setProgress((int) fileSize);
                // A stream that ends short of a known fileSize keeps the record for a later resume
                // and fires no callback. Without a length, the stream's end is the file's end.
                if (downFileSize == fileSize || fileSize < 1) {
                    // 文件已下载完成
                    datakeeper.deleteDownLoadInfo(sqlDownLoadInfo.getTaskID());// 删除数据库信息
                    // Clearing the field lets start queue a new thread for this DownLoader.
                    downLoadThread = null;
                    sqlDownLoadInfo.setMessge("success");
                    // The listener runs on the Handler's thread, not on the pool thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downLoadListener.onSuccess(sqlDownLoadInfo);
                        }
                    });
                }
            } catch (Exception e) {
                // Failed connections, timeouts and file errors all arrive here. The record stays
                // stored with its last saved offset, so a later addTask for the same url can
                // resume.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downLoadListener.onError("下载超时,或文件权限被拒绝访问！");
                    }
                });
            } finally {
                // Each resource is checked for null because an exception can arrive before it is
                // assigned.
                if (localFile != null) {
                    try {
                        localFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }

        }

        /**
         * 打开下载链接
         */
        private void openConnention() throws Exception {
            // getContentLength returns -1 when the server sends no length. The file is then
            // truncated to 0, fileSize stays 0, and run treats the end of the stream as
            // completion.
            long fileCount = urlConn.getContentLength();
            localFile = new RandomAccessFile(filePath,
                    "rwd");
            // Preallocating the full length keeps later seeks inside the file; without a length,
            // an older file's bytes are dropped.
            localFile.setLength(Math.max(fileCount, 0));
            // Only a positive length is stored. This sends later runs for this record to the Range
            // branch.
            if (fileCount > 0) {
                sqlDownLoadInfo.setFileSize(fileCount);
                fileSize = fileCount;
            }
        }

    }

}

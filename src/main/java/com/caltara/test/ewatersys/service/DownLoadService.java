/*
 * A bound service whose binder starts file downloads through OkHttpFileHelp and reports on them
 * over the default EventBus. startDownLoad builds one DownLoadItemInfo with a random task id, a
 * display name and a plant name taken from the file name. It posts that same object again, with an
 * updated percentage, on each progress callback. When the file is finished it posts an EbDownLoad
 * holding the file's size formatted by getPrintSize. Failures produce no event.
 */
package com.caltara.test.ewatersys.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import com.caltara.test.ewatersys.http.OkHttpFileHelp;
import com.caltara.test.ewatersys.http.response.DownloadResponseHandler;
import com.caltara.test.ewatersys.model.eventbus.EbDownLoad;
import com.caltara.test.ewatersys.model.group.DownLoadInfo;

import java.io.File;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends Service {

    /**
     * The same binder instance is handed to every client that binds, so all callers share this one
     * service.
     */
    private MyBinder mBinder = new MyBinder();    //实例化Binder对象（自定义实现下载）

    //绑定 activity 与 service 时调用
    @Override
    public MyBinder onBind(Intent intent) {
        return mBinder;
    }

    //服务销毁时调用
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class MyBinder extends Binder {

        public DownLoadService getService() {
            return DownLoadService.this;
        }

        public void startDownLoad(Context context, String url, String mDir, final String fileName) {
            // If either the URL or the file name is null, nothing is downloaded and no events are
            // posted.
            if (url == null || fileName == null) {
                return;
            }
            final DownLoadInfo.DownLoadItemInfo info = new DownLoadInfo.DownLoadItemInfo();
            // 随机生成13位的任务id
            String data = "abcdefghijklmnopqrstuvwxyz0123456789";
            Random r = new Random();
            StringBuffer sb = new StringBuffer();
            // Thirteen picks from a 36-symbol alphabet; the id is not checked against earlier ids.
            for (int i = 0; i < 13; i++) {
                int index = r.nextInt(data.length());
                sb.append(data.charAt(index));
            }

            info.setTid(sb.toString());
            // named as the downloads page names a file (标题*厂名*时间戳.扩展名): the title with the extension, and the plant
            String[] parts = fileName.split("\\*");
            // Example: "Report*PlantA*001.pdf" splits into [Report, PlantA, 001.pdf], which gives
            // the name "Report.pdf" and the plant "PlantA". With fewer than three parts, the plant
            // is left empty.
            info.setName(parts[0] + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ""));
            info.setPriduction(parts.length > 2 ? parts[1] : "");
            OkHttpFileHelp.getInstance().download(context, url, mDir, fileName, new DownloadResponseHandler() {
                @Override
                public void onFinish(File download_file) {
                    EbDownLoad ebDownLoad = new EbDownLoad();
                    // The size is read from the file on disk, not from the byte counts reported
                    // during progress.
                    ebDownLoad.setSize(getPrintSize(download_file.length()));
                    EventBus.getDefault().post(ebDownLoad);
                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    // A total of -1 means the length is unknown, so no percentage is posted.
                    if (totalBytes == -1) {
                        return;
                    }
                    // The long multiply comes before the divide, so 512 of 2048 bytes gives
                    // 51200/2048 = 25. The same info object is posted every time, so subscribers
                    // all see one mutable instance.
                    info.setProgress(totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0);
                    EventBus.getDefault().post(info);
                }

                @Override
                public void onFailure(String error_msg) {
                }
            });
        }

        /**
         * Each step uses truncating division, so 1536 bytes gives "1KB". For 5,767,168 bytes: 5632
         * KB, then 5 MB, then 5632*100/1024 = 550, which prints "5.50MB". In the GB branch, size
         * already holds whole MB, so 2048 gives 200 and prints "2.00GB".
         */
        private String getPrintSize(long size) {
            //少于1KB时以B为单位
            if (size < 1024) {
                return String.valueOf(size) + "B";
            } else {
                size = size / 1024;
            }
            //除以1024之后少于1024，则以KB作为单位
            long kbSize = size;
            if (size < 1024) {
                return String.valueOf(size) + "KB";
            } else {
                size = size / 1024;
            }
            //乘以100后再拆分出整数部分和小数部分
            if (size < 1024) {
                size = kbSize * 100 / 1024;
                // %02d pads the hundredths, so 505 prints as "5.05" and not "5.5".
                return String.valueOf((size / 100)) + "." + String.format(Locale.US, "%02d", size % 100) + "MB";
            } else {
                size = (size * 100) / 1024;
                return String.valueOf((size / 100)) + "." + String.format(Locale.US, "%02d", size % 100) + "GB";
            }
        }
    }

}

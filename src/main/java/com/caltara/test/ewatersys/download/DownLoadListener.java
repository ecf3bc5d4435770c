package com.caltara.test.ewatersys.download;

import com.caltara.test.ewatersys.download.model.SQLDownLoadInfo;

/**
 * 下载监听器,获取下载进度.
 */
public interface DownLoadListener {

    /**
     * 下载进度;
     *
     * @param size 本次写入的字节数
     */
    void onProgress(int size);

    /**
     * 开始下载.
     *
     * @param data 下载文件数据
     */
    void onStart(SQLDownLoadInfo data);

    /**
     * 暂停下载.
     *
     * @param data 下载文件数据
     */
    void onStop(SQLDownLoadInfo data);

    /**
     * 下载成功.
     *
     * @param data 下载文件数据
     */
    void onSuccess(SQLDownLoadInfo data);

    /**
     * 下载失败.
     *
     * @param message 失败消息
     */
    void onError(String message);
}

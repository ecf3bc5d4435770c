/*
 * Holds one download record as DataKeeper writes and reads it: task id, URL, file name, total
 * size, downloaded size and a message.
 */
package com.caltara.test.ewatersys.download.model;

public class SQLDownLoadInfo {

    private String taskID;
    private String url;
    private String fileName;
    /**
     * Both sizes are long and stay 0 until set. DataKeeper stores them as fileSize and
     * downLoadSize.
     */
    private long fileSize;
    private long downloadSize;
    private String messge;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getMessge() {
        return messge;
    }

    public void setMessge(String messge) {
        this.messge = messge;
    }
}

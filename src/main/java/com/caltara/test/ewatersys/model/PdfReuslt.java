/*
 * Carries a report time string and a file path as a plain pair with getters and setters.
 */
package com.caltara.test.ewatersys.model;

public class PdfReuslt {

    public String getReporttime() {
        return reporttime;
    }

    public void setReporttime(String reporttime) {
        this.reporttime = reporttime;
    }

    private String reporttime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;

}

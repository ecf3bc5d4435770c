/*
 * Holds one PdfReuslt under result, null until setResult is called.
 */
package com.caltara.test.ewatersys.model;

public class PdfInfo {

    private PdfReuslt result;

    public PdfReuslt getResult() {
        return result;
    }

    public void setResult(PdfReuslt result) {
        this.result = result;
    }
}

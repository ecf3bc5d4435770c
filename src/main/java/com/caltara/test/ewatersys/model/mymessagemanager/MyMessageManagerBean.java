/*
 * Wraps a single message manager result object, which stays null until setResult is called.
 */
package com.caltara.test.ewatersys.model.mymessagemanager;

public class MyMessageManagerBean {

    private MyMessageManagerResult result;

    public MyMessageManagerResult getResult() {
        return result;
    }

    public void setResult(MyMessageManagerResult result) {
        this.result = result;
    }
}

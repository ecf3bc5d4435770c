/*
 * Wraps a single home page result object, which stays null until setResult is called.
 */
package com.caltara.test.ewatersys.model.myhomepager;

public class MyHomePagerBean {

    private MyHomePagerResult result;

    public MyHomePagerResult getResult() {
        return result;
    }

    public void setResult(MyHomePagerResult result) {
        this.result = result;
    }
}

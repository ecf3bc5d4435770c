/*
 * Wraps a single FindArticleBeanList article under result, with one getter and setter.
 */
package com.caltara.test.ewatersys.model.hydrosphere;

public class HydrosphereContentBean {

    private FindArticleBeanList result;

    public FindArticleBeanList getResult() {
        return result;
    }

    public void setResult(FindArticleBeanList result) {
        this.result = result;
    }
}

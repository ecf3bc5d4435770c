/*
 * Wraps one FindArticleBean page under result, with one getter and setter.
 */
package com.caltara.test.ewatersys.model.hydrosphere;

public class HydrosphereBaseBean {

    private FindArticleBean result;

    public FindArticleBean getResult() {
        return result;
    }

    public void setResult(FindArticleBean result) {
        this.result = result;
    }
}

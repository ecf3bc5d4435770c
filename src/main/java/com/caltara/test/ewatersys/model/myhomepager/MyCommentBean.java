package com.caltara.test.ewatersys.model.myhomepager;

public class MyCommentBean {

    /**
     * The accessors are spelled getResut/setResut; the JSON key is the usual "result".
     */
    private MyCommentResult result;

    public MyCommentResult getResut() {
        return result;
    }

    public void setResut(MyCommentResult result) {
        this.result = result;
    }
}

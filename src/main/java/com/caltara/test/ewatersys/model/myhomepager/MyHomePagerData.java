/*
 * Holds five integer counters for a home page: articles, attentions, fans, new attentions and new
 * fans, each with a plain getter and setter.
 */
package com.caltara.test.ewatersys.model.myhomepager;

public class MyHomePagerData {

    /**
     * Every counter is a primitive int, so any counter that is never set reads as 0 rather than
     * null.
     */
    private int articleCount;
    private int attentionCount;
    private int fansCount;
    private int newattentionCount;
    private int newfansCount;

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getNewattentionCount() {
        return newattentionCount;
    }

    public void setNewattentionCount(int newattentionCount) {
        this.newattentionCount = newattentionCount;
    }

    public int getNewfansCount() {
        return newfansCount;
    }

    public void setNewfansCount(int newfansCount) {
        this.newfansCount = newfansCount;
    }
}

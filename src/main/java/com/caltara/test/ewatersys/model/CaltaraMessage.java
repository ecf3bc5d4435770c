/*
 * Plain holder for four string indicators about alarms, orders, notices and friend invitations. It
 * does no parsing or checking, so each value is exactly what was set, and null until then.
 */
package com.caltara.test.ewatersys.model;

public class CaltaraMessage {
    /**
     * havealarm : 有警告
     * haveorder : 有订单
     * havenotice : 有公告
     * havefriend : 有好友邀请
     */
    private String havealarm; // 有警告
    private String haveorder;// 有订单
    private String havenotice;// 有公告
    private String havefriend;// 有好友邀请

    /**
     * The values are Strings, not booleans, and this class never interprets them, so callers must
     * compare against whatever text the producer sends.
     */
    public String getHavealarm() {
        return havealarm;
    }

    public void setHavealarm(String havealarm) {
        this.havealarm = havealarm;
    }

    public String getHaveorder() {
        return haveorder;
    }

    public void setHaveorder(String haveorder) {
        this.haveorder = haveorder;
    }

    public String getHavenotice() {
        return havenotice;
    }

    public void setHavenotice(String havenotice) {
        this.havenotice = havenotice;
    }

    public String getHavefriend() {
        return havefriend;
    }

    public void setHavefriend(String havefriend) {
        this.havefriend = havefriend;
    }
}

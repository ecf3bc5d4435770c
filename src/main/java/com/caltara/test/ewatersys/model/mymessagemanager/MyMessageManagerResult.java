/*
 * Holds seven int counters, one per message category, with plain getters and setters and no
 * derived totals.
 */
package com.caltara.test.ewatersys.model.mymessagemanager;

public class MyMessageManagerResult {

    /**
     * newmessage : 0
     * audit : 0
     * watercircle : 58
     * friend : 5
     * affair : 4
     * order : 0
     * notice : 0
     */

    private int newmessage;
    /**
     * All seven counters are primitive ints, so a category left unset reads 0, the same as an
     * explicit zero. No method adds them up, so a caller that needs an overall count must sum all
     * seven itself.
     */
    private int audit;
    private int watercircle;
    private int friend;
    private int affair;
    private int order;
    private int notice;

    public int getNewmessage() {
        return newmessage;
    }

    public void setNewmessage(int newmessage) {
        this.newmessage = newmessage;
    }

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public int getWatercircle() {
        return watercircle;
    }

    public void setWatercircle(int watercircle) {
        this.watercircle = watercircle;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public int getAffair() {
        return affair;
    }

    public void setAffair(int affair) {
        this.affair = affair;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
}

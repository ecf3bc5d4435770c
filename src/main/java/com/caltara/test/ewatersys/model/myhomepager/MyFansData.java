/*
 * Describes one fan entry with an id, a title, a head image reference, a user name and two flags,
 * stored as plain fields with accessors.
 */
package com.caltara.test.ewatersys.model.myhomepager;

public class MyFansData {

    private String id;
    private String title;
    private String userhead;
    private String username;
    /**
     * Both flags are primitive booleans, so they read false when never set.
     */
    private boolean isnew;
    private boolean isattention;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserhead() {
        return userhead;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The getters are the field names with an is prefix, which gives isIsnew and isIsattention
     * rather than isNew and isAttention.
     */
    public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public boolean isIsattention() {
        return isattention;
    }

    public void setIsattention(boolean isattention) {
        this.isattention = isattention;
    }
}

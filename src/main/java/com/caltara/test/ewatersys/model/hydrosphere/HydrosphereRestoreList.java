/*
 * Holds one reply with its id, author uid, userhead and username, a busername string, the content,
 * and a create time as text; all fields are set and read directly.
 */
package com.caltara.test.ewatersys.model.hydrosphere;

public class HydrosphereRestoreList {

    /**
     * id is a primitive int, so an unset reply reads 0; unlike HydrosphereCommentList, there is no
     * type field and no list of further replies.
     */
    private int id;
    private String uid;
    private String userhead;
    private String username;
    private String busername;
    private String content;
    private String createtimeStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getBusername() {
        return busername;
    }

    public void setBusername(String busername) {
        this.busername = busername;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetimeStr() {
        return createtimeStr;
    }

    public void setCreatetimeStr(String createtimeStr) {
        this.createtimeStr = createtimeStr;
    }
}

/*
 * Holds one comment entry with an id and commentid, title and articletitle, author, comment text,
 * user fields, and a create time in two forms: a primitive long and a String.
 */
package com.caltara.test.ewatersys.model.myhomepager;

public class MyCommentData {

    /**
     * id and commentid are separate ints; both default to 0.
     */
    private int id;
    private int commentid;
    private String title;
    /**
     * title and articletitle are separate fields; no code here fills one from the other.
     */
    private String articletitle;
    private String author;
    private String commentcontent;
    private String userhead;
    private String username;
    /**
     * createtime is a primitive long and reads 0 when unset, so a missing time can't be told apart
     * from 0; createtimeStr is a separate field that nothing here keeps in step with it.
     */
    private long createtime;
    private String createtimeStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticletitle() {
        return articletitle;
    }

    public void setArticletitle(String articletitle) {
        this.articletitle = articletitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCommentcontent() {
        return commentcontent;
    }

    public void setCommentcontent(String commentcontent) {
        this.commentcontent = commentcontent;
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

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getCreatetimeStr() {
        return createtimeStr;
    }

    public void setCreatetimeStr(String createtimeStr) {
        this.createtimeStr = createtimeStr;
    }
}

/*
 * Holds one article with its id, type, author fields, title, content, a create time kept as text,
 * a first image plus a list of all images, and an h5adress string. It also carries the flags
 * isatten, islike and iscollect, four int counters, and a list of HydrosphereCommentList comments,
 * each of which holds its own reply list. Each accessor reads or writes its field directly.
 */
package com.caltara.test.ewatersys.model.hydrosphere;

import java.util.List;

public class FindArticleBeanList {

    private int id;
    private int type;
    private String uid;
    private String title;
    private String content;
    private String createtimeStr;
    private String firstimg;
    /**
     * getAllimg returns this same list object; firstimg is a separate field, so nothing keeps it
     * equal to the first entry of allimg.
     */
    private List<String> allimg;
    private String h5adress;
    private String userhead;
    private String username;
    /**
     * isatten is an int while islike and iscollect are booleans, so it is tested against numbers
     * and they are tested as true or false.
     */
    private int isatten;
    private boolean islike;
    private boolean iscollect;
    /**
     * The four counters are plain ints held as given; setIslike does not change likecount, so a
     * caller toggling a like must update both.
     */
    private int likecount;
    private int reviewcount;
    private int sharecount;
    private int collectcount;
    /**
     * getComment returns the stored list, so adding to it changes this article's comments; null
     * until set.
     */
    private List<HydrosphereCommentList> comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getFirstimg() {
        return firstimg;
    }

    public void setFirstimg(String firstimg) {
        this.firstimg = firstimg;
    }

    public List<String> getAllimg() {
        return allimg;
    }

    public void setAllimg(List<String> allimg) {
        this.allimg = allimg;
    }

    public String getH5adress() {
        return h5adress;
    }

    public void setH5adress(String h5adress) {
        this.h5adress = h5adress;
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

    public int getIsatten() {
        return isatten;
    }

    public void setIsatten(int isatten) {
        this.isatten = isatten;
    }

    /**
     * Uses the is prefix while iscollect's getter uses get; JavaBeans introspection accepts both
     * for a boolean, giving the properties islike and iscollect.
     */
    public boolean isIslike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public boolean getIscollect() {
        return iscollect;
    }

    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getReviewcount() {
        return reviewcount;
    }

    public void setReviewcount(int reviewcount) {
        this.reviewcount = reviewcount;
    }

    public int getSharecount() {
        return sharecount;
    }

    public void setSharecount(int sharecount) {
        this.sharecount = sharecount;
    }

    public int getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(int collectcount) {
        this.collectcount = collectcount;
    }

    public List<HydrosphereCommentList> getComment() {
        return comment;
    }

    public void setComment(List<HydrosphereCommentList> comment) {
        this.comment = comment;
    }
}

/*
 * Holds one post: the author's id, photo, name and level, the text, a publication time kept as a
 * string, and for each of likes, comments, shares and collections a count plus a boolean status.
 * The single constructor takes all fourteen values in that order; because it is declared
 * explicitly, no no-argument constructor exists. Every field also has its own setter, so values
 * can be changed one by one after construction.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;

public class Posts implements Serializable{

    private int user_id;//用户id
    private String userPhoto;//用户头像
    private String userName;//用户名
    private int userLevel;//用户级别
    private String content ;//发帖内容

    public String getPublishedTtiem() {
        return publishedTtiem;
    }

    public void setPublishedTtiem(String publishedTtiem) {
        this.publishedTtiem = publishedTtiem;
    }

    /**
     * Stored as text, so no date parsing or ordering happens here.
     */
    private String publishedTtiem;//发帖时间
    private int thumbsUpCount; //点赞数
    /**
     * Setting this flag does not change thumbsUpCount; each count and its status flag, here and
     * for comments, shares and collections, are updated separately.
     */
    private boolean thumbsUpStatus;//点赞状态

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }



    public int getThumbsUpCount() {
        return thumbsUpCount;
    }

    public void setThumbsUpCount(int thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }

    public boolean isThumbsUpStatus() {
        return thumbsUpStatus;
    }

    public void setThumbsUpStatus(boolean thumbsUpStatus) {
        this.thumbsUpStatus = thumbsUpStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(boolean commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean isShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(boolean shareStatus) {
        this.shareStatus = shareStatus;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public boolean isCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(boolean collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    /**
     * Declared after their accessors but initialised only by the constructor; without a setter
     * call they keep the constructor values.
     */
    private int commentCount;//评论数
    private boolean commentStatus;//评论状态
    private int shareCount;//分享数
    private boolean shareStatus;//分享状态
    private int collectionCount;//收藏数
    private boolean collectionStatus;//图标收藏状态

    /**
     * Arguments are positional, with counts and flags alternating after the text and time, so
     * swapping two neighbouring ints or booleans still compiles but stores each value in the other
     * field.
     */
    public Posts(int user_id, String userPhoto, String userName, int userLevel, String content, String publishedTtiem,int thumbsUpCount, boolean thumbsUpStatus, int commentCount, boolean commentStatus, int shareCount, boolean shareStatus, int collectionCount, boolean collectionStatus) {
        this.user_id = user_id;
        this.userPhoto = userPhoto;
        this.userName = userName;
        this.userLevel = userLevel;
        this.content = content;
        this.publishedTtiem = publishedTtiem;
        this.thumbsUpCount = thumbsUpCount;
        this.thumbsUpStatus = thumbsUpStatus;
        this.commentCount = commentCount;
        this.commentStatus = commentStatus;
        this.shareCount = shareCount;
        this.shareStatus = shareStatus;
        this.collectionCount = collectionCount;
        this.collectionStatus = collectionStatus;
    }
}

/*
 * Carries one industry post as plain data: an id, author details, title, content, a URL and four
 * count/flag pairs for thumbs-up, comments, shares and collections. It implements Serializable,
 * and every field is a String, int or boolean, so an instance can go through Java object
 * serialization as a whole. The full constructor sets every field, while the shorter one leaves
 * the four author fields null, and toString also leaves those four out. There is no no-argument
 * constructor, so each instance is built through one of the two.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes the serialized identity from the class shape;
 * adding or removing fields changes it, and earlier serialized instances can then no longer be
 * read back.
 */
public class IndustryInformation implements Serializable{
    private int industryId;
    private String userPhoto;
    private String userName;
    private String userLevel;
    /**
     * The field is spelled publishedTtiem and its getter and setter follow that spelling, so code
     * must call getPublishedTtiem and setPublishedTtiem.
     */
    private String publishedTtiem;
    private String industryTitle;
    private String industryContent;
    private String industryUrl;
    /**
     * Each count is an int kept apart from its boolean status flag: with thumbsUpCount 5 and
     * thumbsUpStatus false, setting the flag to true still leaves the count at 5, so a caller that
     * toggles a flag must adjust the count itself.
     */
    private int    thumbsUpCount;
    private boolean thumbsUpStatus;
    private int    commentCount;
    private boolean commentStatus;
    private int    shareCount;
    private boolean shareStatus;
    private int    collectionCount;
    private boolean collectionStatus;


    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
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

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getPublishedTtiem() {
        return publishedTtiem;
    }

    public void setPublishedTtiem(String publishedTtiem) {
        this.publishedTtiem = publishedTtiem;
    }

    public String getIndustryTitle() {
        return industryTitle;
    }

    public void setIndustryTitle(String industryTitle) {
        this.industryTitle = industryTitle;
    }

    public String getIndustryContent() {
        return industryContent;
    }

    public void setIndustryContent(String industryContent) {
        this.industryContent = industryContent;
    }

    public String getIndustryUrl() {
        return industryUrl;
    }

    public void setIndustryUrl(String industryUrl) {
        this.industryUrl = industryUrl;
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
     * Assigns all sixteen fields in parameter order. Seven String parameters follow the id, then
     * four int/boolean pairs, so swapping two neighbouring arguments of the same type compiles
     * without error; check the order against the field list.
     */
    public IndustryInformation(int industryId, String userPhoto, String userName, String userLevel, String publishedTtiem, String industryTitle, String industryContent, String industryUrl, int thumbsUpCount, boolean thumbsUpStatus, int commentCount, boolean commentStatus, int shareCount, boolean shareStatus, int collectionCount, boolean collectionStatus) {
        this.industryId = industryId;
        this.userPhoto = userPhoto;
        this.userName = userName;
        this.userLevel = userLevel;
        this.publishedTtiem = publishedTtiem;
        this.industryTitle = industryTitle;
        this.industryContent = industryContent;
        this.industryUrl = industryUrl;
        this.thumbsUpCount = thumbsUpCount;
        this.thumbsUpStatus = thumbsUpStatus;
        this.commentCount = commentCount;
        this.commentStatus = commentStatus;
        this.shareCount = shareCount;
        this.shareStatus = shareStatus;
        this.collectionCount = collectionCount;
        this.collectionStatus = collectionStatus;
    }

    /**
     * Leaves userPhoto, userName, userLevel and publishedTtiem null, so callers reading them from
     * an instance built this way must handle null.
     */
    public IndustryInformation(int industryId, String industryTitle, String industryContent, String industryUrl, int thumbsUpCount, boolean thumbsUpStatus, int commentCount, boolean commentStatus, int shareCount, boolean shareStatus, int collectionCount, boolean collectionStatus) {
        this.industryId = industryId;
        this.industryTitle = industryTitle;
        this.industryContent = industryContent;
        this.industryUrl = industryUrl;
        this.thumbsUpCount = thumbsUpCount;
        this.thumbsUpStatus = thumbsUpStatus;
        this.commentCount = commentCount;
        this.commentStatus = commentStatus;
        this.shareCount = shareCount;
        this.shareStatus = shareStatus;
        this.collectionCount = collectionCount;
        this.collectionStatus = collectionStatus;
    }

    /**
     * Prints the id, title, content, URL and all count/flag pairs but not the four author fields,
     * so two objects that differ only in author data print identically.
     */
    @Override
    public String toString() {
        return "IndustryInformation{" +
                "industryId=" + industryId +
                ", industryTitle='" + industryTitle + '\'' +
                ", industryContent='" + industryContent + '\'' +
                ", industryUrl='" + industryUrl + '\'' +
                ", thumbsUpCount=" + thumbsUpCount +
                ", thumbsUpStatus=" + thumbsUpStatus +
                ", commentCount=" + commentCount +
                ", commentStatus=" + commentStatus +
                ", shareCount=" + shareCount +
                ", shareStatus=" + shareStatus +
                ", collectionCount=" + collectionCount +
                ", collectionStatus=" + collectionStatus +
                '}';
    }
}

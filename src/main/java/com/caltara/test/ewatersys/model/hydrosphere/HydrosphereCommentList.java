/*
 * Holds one comment with its id, type, author fields, content, create time as text, a like flag,
 * like and review counts, and a list of HydrosphereRestoreList replies, plus a display label
 * string. Accessors read and write fields directly, with no checks.
 */
package com.caltara.test.ewatersys.model.hydrosphere;

import java.util.List;

public class HydrosphereCommentList {

    private int id;
    private int type;
    private String uid;
    private String userhead;
    private String username;
    private String content;
    private String createtimeStr;
    private boolean islike;
    /**
     * likecount and reviewcount are plain ints stored as given; nothing keeps reviewcount equal to
     * the size of restoreList, so the two can differ.
     */
    private int likecount;
    private int reviewcount;
    /**
     * Returned as the stored list, so changes made through the getter show up here; null until
     * setRestoreList runs.
     */
    private List<HydrosphereRestoreList> restoreList;
    /**
     * Label of the expand/collapse link under the replies; client-side only.
     */
    private String lookMoreText = "查看更多回复";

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

    public boolean isIslike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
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

    public List<HydrosphereRestoreList> getRestoreList() {
        return restoreList;
    }

    public void setRestoreList(List<HydrosphereRestoreList> restoreList) {
        this.restoreList = restoreList;
    }

    /**
     * Returns the default set at construction until setLookMoreText replaces it; passing null to
     * the setter makes this return null.
     */
    public String getLookMoreText() {
        return lookMoreText;
    }

    public void setLookMoreText(String lookMoreText) {
        this.lookMoreText = lookMoreText;
    }
}

// Stand-in for the old Tencent IM SDK's TIMUserProfile (no registry serves the old SDK).
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private String nickName = "";
    private String faceUrl = "";
    private String remark = "";
    private String friendGroup = "";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /**
     * The remark the logged-in user gave this friend, or "".
     */
    public String getRemark() {
        return remark;
    }

    /**
     * The logged-in user's friend group holding this friend; "" is the default group.
     */
    public String getFriendGroup() {
        return friendGroup;
    }

    void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * This profile as seen by a user who filed it under a remark and a friend group.
     */
    TIMUserProfile asFriend(String remark, String friendGroup) {
        TIMUserProfile copy = new TIMUserProfile(identifier);
        copy.nickName = nickName;
        copy.faceUrl = faceUrl;
        copy.remark = remark;
        copy.friendGroup = friendGroup;
        return copy;
    }
}

/*
 * Holds one friend request: who sent it, the name shown and the note, plus its state, which is the
 * only field that setType can change. The avatar is not stored but is looked up from
 * FriendshipInfo's profiles.
 */
package com.caltara.test.ewatersys.im.model;

import com.tencent.TIMFutureFriendType;

/**
 * 好友申请：申请人、附言与处理状态
 */
public class FriendFuture {

    private final String identify;
    private final String name;
    private final String message;
    private TIMFutureFriendType type;

    public FriendFuture(String identify, String name, String message, TIMFutureFriendType type) {
        this.identify = identify;
        this.name = name;
        this.message = message;
        this.type = type;
    }

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public void setType(TIMFutureFriendType type) {
        this.type = type;
    }

    /**
     * The avatar of a friend with this account, or null when it is not known locally.
     */
    public String getAcatarUrl(String identify) {
        // The lookup uses the argument, not this request's identify field.
        FriendProfile friend = FriendshipInfo.getInstance().getProfile(identify);
        return friend == null ? null : friend.getAvatarUrl();
    }
}

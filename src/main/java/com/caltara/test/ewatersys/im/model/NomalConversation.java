/*
 * Adapts an SDK conversation with a friend or a group to the Conversation base type, copying its
 * peer and type when it is built. The name comes from the group or friendship cache, while the
 * summary and unread count are read from the conversation on each call.
 */
package com.caltara.test.ewatersys.im.model;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

/**
 * 好友或群的会话
 */
public class NomalConversation extends Conversation {

    private final TIMConversation conversation;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        identify = conversation.getPeer();
        type = conversation.getType();
    }

    /**
     * The group's name, or the friend's display name, else the account.
     */
    @Override
    public String getName() {
        if (type == TIMConversationType.Group) return GroupInfo.getInstance().getGroupName(identify);
        FriendProfile friend = FriendshipInfo.getInstance().getProfile(identify);
        return friend == null ? identify : friend.getName();
    }

    @Override
    public String getLastMessageSummary() {
        Message message = MessageFactory.getMessage(conversation.getLastMsg());
        // MessageFactory returns null for a missing or element-less last message, which is shown
        // here as "".
        return message == null ? "" : message.getSummary();
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }
}

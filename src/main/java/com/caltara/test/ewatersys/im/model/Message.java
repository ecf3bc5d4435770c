package com.caltara.test.ewatersys.im.model;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 聊天消息
 */
public class Message {

    protected final TIMMessage message;

    public Message(TIMMessage message) {
        this.message = message;
    }

    /**
     * The sender's name as a friend, else the sender's account.
     */
    public String getSender() {
        FriendProfile friend = FriendshipInfo.getInstance().getProfile(message.getSender());
        return friend == null ? message.getSender() : friend.getName();
    }

    /**
     * The text of the message's text parts.
     */
    public String getSummary() {
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) summary.append(((TIMTextElem) elem).getText());
        }
        return summary.toString();
    }
}

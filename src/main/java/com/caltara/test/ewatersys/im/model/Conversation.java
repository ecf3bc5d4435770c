package com.caltara.test.ewatersys.im.model;

import android.app.Activity;

import com.caltara.test.ewatersys.im.module.ChatActivity;
import com.tencent.TIMConversationType;

/**
 * 会话
 */
public abstract class Conversation {

    /**
     * The peer's account or the group id.
     */
    protected String identify;
    protected TIMConversationType type;

    public String getIdentify() {
        return identify;
    }

    public abstract String getName();

    /**
     * The newest message's summary, or "".
     */
    public abstract String getLastMessageSummary();

    /**
     * The messages not read yet.
     */
    public abstract long getUnreadNum();

    /**
     * Opens the chat.
     */
    public void navToDetail(Activity context) {
        ChatActivity.navToChat(context, identify, type);
    }
}

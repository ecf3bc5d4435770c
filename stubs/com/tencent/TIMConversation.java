// Stand-in for the old Tencent IM SDK's TIMConversation (no registry serves the old SDK): one user's chat with a peer or group, kept in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> msgs = new ArrayList<>();
    // how many of msgs the owner has read
    private int read;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * The other user's identifier, or the group id.
     */
    public String getPeer() {
        return peer;
    }

    /**
     * The newest message, or null for an empty conversation.
     */
    public TIMMessage getLastMsg() {
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    /**
     * The messages from others since the owner last read this conversation.
     */
    public long getUnreadMessageNum() {
        long unread = 0;
        for (TIMMessage msg : msgs.subList(read, msgs.size())) if (!msg.isSelf()) unread++;
        return unread;
    }

    /**
     * Marks every message read.
     */
    public void setReadMessage() {
        read = msgs.size();
    }

    /**
     * Up to count messages older than last (the newest ones when last is null), newest first.
     */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        if (owner == null || !owner.equals(TIMManager.getInstance().getLoginUser())) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        int end = last == null ? msgs.size() : msgs.indexOf(last);
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(msgs.get(i));
        callBack.onSuccess(result);
    }

    /**
     * Stores the message here and a copy in each receiver's conversation; receivers are handed
     * their copies when they next log in.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (owner == null || !owner.equals(manager.getLoginUser())) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<String> receivers;
        if (type == TIMConversationType.Group) {
            receivers = TIMGroupManager.getInstance().members(peer);
            if (!receivers.contains(owner)) {
                callBack.onError(TIMGroupManager.ERR_NOT_MEMBER, "not a member of the group");
                return;
            }
        } else {
            receivers = Collections.singletonList(peer);
        }
        for (TIMMessage copy : post(msg, receivers)) manager.deliver(copy.getConversation().getOwner(), copy);
        callBack.onSuccess(msg);
    }

    /**
     * Stores the owner's message here and a copy in each other receiver's conversation; returns the copies.
     */
    List<TIMMessage> post(TIMMessage msg, List<String> receivers) {
        msg.send(this, owner);
        msgs.add(msg);
        setReadMessage();
        List<TIMMessage> copies = new ArrayList<>();
        for (String receiver : receivers) {
            if (receiver.equals(owner)) continue;
            TIMConversation target = TIMManager.getInstance().conversation(receiver, type, type == TIMConversationType.Group ? peer : owner);
            TIMMessage copy = msg.copyInto(target);
            target.msgs.add(copy);
            copies.add(copy);
        }
        return copies;
    }

    String getOwner() {
        return owner;
    }
}

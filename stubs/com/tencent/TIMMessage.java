// Stand-in for the old Tencent IM SDK's TIMMessage (no registry serves the old SDK).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    /**
     * True when the owner of the conversation holding this copy sent it.
     */
    public boolean isSelf() {
        return sender != null && conversation != null && sender.equals(conversation.getOwner());
    }

    /**
     * No per-group receive option can be set here, so every message notifies.
     */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    void send(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.sender = sender;
    }

    /**
     * The copy that lands in a receiver's conversation.
     */
    TIMMessage copyInto(TIMConversation target) {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(elems);
        copy.conversation = target;
        copy.sender = sender;
        return copy;
    }
}

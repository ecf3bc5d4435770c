/*
 * Wraps an SDK message in the model type chosen by its first element: a custom first element gives
 * a CustomMessage, and anything else gives a plain Message.
 */
package com.caltara.test.ewatersys.im.model;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

/**
 * 按消息的第一个元素创建消息对象
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * null for a null or empty message.
     */
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) return null;
        if (message.getElement(0).getType() == TIMElemType.Custom) return new CustomMessage(message);
        return new Message(message);
    }
}

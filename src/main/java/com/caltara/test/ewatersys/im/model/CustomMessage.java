/*
 * A message holding a custom element; its summary is the description of the first element, which
 * must be a custom element.
 */
package com.caltara.test.ewatersys.im.model;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * 自定义消息，摘要为其描述
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return ((TIMCustomElem) message.getElement(0)).getDesc();
    }
}

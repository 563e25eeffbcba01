/*
 * Picks the wrapper class for an IM message by its first part.
 */
package com.velvenia.neets.module.IM.model;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

public class MessageFactory {
    /** A CustomMessage when the message starts with a custom part, else a plain Message. */
    public static Message getMessage(TIMMessage message) {
        // Checking the count first keeps an empty message from reading element 0; custom parts
        // after the first are not looked at.
        if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.Custom) {
            return new CustomMessage(message);
        }
        return new Message(message);
    }
}

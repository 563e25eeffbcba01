/*
 * Wraps one IM SDK message; getSummary gives its text and getMessage the raw message, for its
 * timestamp.
 */
package com.velvenia.neets.module.IM.model;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/** An IM message as the lists show it: its text. */
public class Message {
    protected final TIMMessage message;

    public Message(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /** The text parts, joined. */
    public String getSummary() {
        // Non-text parts add nothing: the parts "hi", an image and " there" give "hi there", and a
        // message with no text part gives an empty string.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }
}

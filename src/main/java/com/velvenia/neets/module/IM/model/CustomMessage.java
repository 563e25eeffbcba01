/*
 * MessageFactory returns this when the first part is custom; it changes nothing in Message's
 * behaviour.
 */
package com.velvenia.neets.module.IM.model;

import com.tencent.imsdk.TIMMessage;

/** An app-defined message (such as "typing"): not shown in the lists. */
public class CustomMessage extends Message {
    public CustomMessage(TIMMessage message) {
        super(message);
    }
}

// Stand-in for Tencent IM's TIMMessage: a message of elements, with its conversation, sender and time.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private transient TIMConversation conversation;
    private String sender;
    private boolean self;
    private long time;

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

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch at sending. */
    public long timestamp() {
        return time;
    }

    // A stored message: this one as sent, or its copy in the receiver's conversation.
    TIMMessage stored(TIMConversation in, String from, boolean mine, long at) {
        TIMMessage m = mine ? this : new TIMMessage();
        if (!mine) {
            m.elems.addAll(elems);
        }
        m.conversation = in;
        m.sender = from;
        m.self = mine;
        m.time = at;
        return m;
    }
}

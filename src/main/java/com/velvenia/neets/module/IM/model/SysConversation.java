/*
 * Base of the notice beans NeetsConversation shows: content and time fill a row's summary and
 * time, and each subclass decides what open does.
 */
package com.velvenia.neets.module.IM.model;

import android.content.Context;

/** A system notice (a like, a reply, a drama update): its text, its time, and what it opens. */
public abstract class SysConversation {
    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public abstract void open(Context context);
}

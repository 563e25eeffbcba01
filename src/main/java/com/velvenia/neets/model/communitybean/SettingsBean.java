/*
 * A read-only switch for one kind of notice: msgType picks the kind, and open defaults to false
 * when not set.
 */
package com.velvenia.neets.model.communitybean;

/**
 * Whether one kind of message notice (msgType 0 likes, 1 comment counts) is on.
 */
public class SettingsBean {
    private int msgType;
    private boolean open;

    public int getMsgType() {
        return msgType;
    }

    public boolean isOpen() {
        return open;
    }
}

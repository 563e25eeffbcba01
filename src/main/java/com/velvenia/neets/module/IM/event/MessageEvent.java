/*
 * One shared Observable: ChatActivity publishes sent messages here, and ConversationPresenter and
 * PushUtil listen.
 */
package com.velvenia.neets.module.IM.event;

import com.tencent.imsdk.TIMMessage;

import java.util.Observable;

/** Tells those who observe it of each new IM message (null: only redraw). */
public class MessageEvent extends Observable {
    private static final MessageEvent INSTANCE = new MessageEvent();

    public static MessageEvent getInstance() {
        return INSTANCE;
    }

    public void onNewMessage(TIMMessage message) {
        // Without setChanged, notifyObservers skips every observer; observers then run
        // synchronously on the calling thread.
        setChanged();
        notifyObservers(message);
    }
}

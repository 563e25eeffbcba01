/*
 * ConversationAdapter binds each row from these four getters, so a subclass fixes what a row's
 * icon, title, summary and time show.
 */
package com.velvenia.neets.module.IM.model;

import android.content.Context;

/** A row of the message list: a chat (NomalConversation) or the latest notice of a kind (NeetsConversation). */
public abstract class Conversation {
    public abstract int getIcon();

    public abstract String getName();

    public abstract String getLastMessageSummary();

    public abstract String getLastMessageTime();

    /** Opens the conversation; system rows are opened by the list itself. */
    public void navToDetail(Context context) {
    }
}

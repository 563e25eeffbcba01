/*
 * Wraps an IM SDK conversation as a chat row: its peer id is the title and, together with the
 * type, both what opens the chat and what equality compares. The last message is read once at
 * construction and replaced through setLastMessage, and it drives the summary, the shown time and
 * the sort time ConversationAdapter uses.
 */
package com.velvenia.neets.module.IM.model;

import android.content.Context;
import android.text.format.DateFormat;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** A chat with one peer (or group); two are equal when they are with the same peer. */
public class NomalConversation extends Conversation {
    private final TIMConversation conversation;
    private Message lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        // A conversation with no messages keeps lastMessage null, so summary and time show empty
        // and getLastTime returns 0.
        if (conversation.getLastMsg() != null) {
            lastMessage = MessageFactory.getMessage(conversation.getLastMsg());
        }
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    public String getIdentify() {
        return conversation.getPeer();
    }

    /** Seconds since the epoch of the last message, 0 without one. */
    public long getLastTime() {
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public int getIcon() {
        return R.mipmap.im_chat;
    }

    @Override
    public String getName() {
        return getIdentify();
    }

    @Override
    public String getLastMessageSummary() {
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public String getLastMessageTime() {
        // timestamp is in seconds and DateFormat wants milliseconds: 90 becomes 90000, shown in
        // the device's time zone.
        return lastMessage == null ? "" : DateFormat.format("MM-dd HH:mm", getLastTime() * 1000).toString();
    }

    @Override
    public void navToDetail(Context context) {
        IntentJump.goChatActivity(context, getIdentify(), getType());
    }

    @Override
    public boolean equals(Object o) {
        // Equality needs the same type as well as the same peer, while hashCode uses the peer
        // only, so equal objects still share a hash.
        return o instanceof NomalConversation && getType() == ((NomalConversation) o).getType()
                && getIdentify().equals(((NomalConversation) o).getIdentify());
    }

    @Override
    public int hashCode() {
        return getIdentify().hashCode();
    }
}

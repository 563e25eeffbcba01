/*
 * Adapts a SysConversation to a message-list row: the constructor fixes the label and icon from
 * the notice's class, while summary and time are read from the notice on every bind.
 * ConversationAdapter tells these rows apart from chats by class and keeps them at the top.
 */
package com.velvenia.neets.module.IM.model;

import android.content.Context;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.LikesBean;
import com.velvenia.neets.model.communitybean.RepliesBean;

/** The latest system notice of one kind (likes, replies, drama updates) as a row of the message list. */
public class NeetsConversation extends Conversation {
    private final SysConversation sysConversation;
    private final String name;
    private final int icon;

    public NeetsConversation(Context context, SysConversation sysConversation) {
        this.sysConversation = sysConversation;
        // Any notice that is neither a like nor a reply, whatever its class, gets the subscribe
        // label and icon.
        if (sysConversation instanceof LikesBean.ListBean) {
            name = context.getString(R.string.notice_like);
            icon = R.mipmap.im_like;
        } else if (sysConversation instanceof RepliesBean.ListBean) {
            name = context.getString(R.string.notice_reply);
            icon = R.mipmap.im_reply;
        } else {
            name = context.getString(R.string.notice_subscribe);
            icon = R.mipmap.im_subscribe;
        }
    }

    public SysConversation getSysConversation() {
        return sysConversation;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLastMessageSummary() {
        return sysConversation.getContent();
    }

    @Override
    public String getLastMessageTime() {
        return sysConversation.getTime();
    }
}

/*
 * A notice page whose rows are SysConversation entries. Each row overrides open to start the note
 * screen for its noteId, passing 0 as the third argument.
 */
package com.velvenia.neets.model.communitybean;

import android.content.Context;

import com.velvenia.neets.module.IM.model.SysConversation;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** A page of notices that someone 赞了 one of the user's notes; a notice opens the note. */
public class LikesBean extends PageBean<LikesBean.ListBean> {
    public static class ListBean extends SysConversation {
        private int noteId;

        @Override
        public void open(Context context) {
            IntentJump.goNoteActivity(context, noteId, 0);
        }
    }
}

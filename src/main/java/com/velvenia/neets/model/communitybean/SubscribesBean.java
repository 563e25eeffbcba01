/*
 * A notice page of SysConversation rows. Each row's open starts the drama detail screen with its
 * videoId and title; both are read-only and null when not set.
 */
package com.velvenia.neets.model.communitybean;

import android.content.Context;

import com.velvenia.neets.module.IM.model.SysConversation;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** A page of notices that a followed drama has new episodes; a notice opens the drama. */
public class SubscribesBean extends PageBean<SubscribesBean.ListBean> {
    public static class ListBean extends SysConversation {
        private String videoId;
        private String title;

        @Override
        public void open(Context context) {
            IntentJump.goVideoDetailActivity(context, videoId, title);
        }
    }
}

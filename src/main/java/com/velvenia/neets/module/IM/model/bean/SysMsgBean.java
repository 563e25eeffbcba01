/*
 * Handed to the message list through returnLastSysMsg: at most one latest notice per kind, each a
 * bean whose class NeetsConversation uses to pick a row's label and icon. There are only getters.
 */
package com.velvenia.neets.module.IM.model.bean;

import com.velvenia.neets.model.communitybean.LikesBean;
import com.velvenia.neets.model.communitybean.RepliesBean;
import com.velvenia.neets.model.communitybean.SubscribesBean;

/** The latest notice of each kind; null where there is none (or that kind is switched off). */
public class SysMsgBean {
    private LikesBean.ListBean latestLikeMsg;
    private RepliesBean.ListBean latestRepliesMsg;
    private SubscribesBean.ListBean latestSubscribeMsg;

    public LikesBean.ListBean getLatestLikeMsg() {
        return latestLikeMsg;
    }

    public RepliesBean.ListBean getLatestRepliesMsg() {
        return latestRepliesMsg;
    }

    public SubscribesBean.ListBean getLatestSubscribeMsg() {
        return latestSubscribeMsg;
    }
}

/*
 * Fetches three kinds of notice page (likes, replies and subscriptions), each through the helper's
 * data step. NoticePresenter treats all three bean types as pages of SysConversation entries. Each
 * bean must therefore remain a PageBean of some SysConversation subtype, or that presenter will no
 * longer compile.
 */
package com.velvenia.neets.module.community.model;

import com.velvenia.neets.model.communitybean.LikesBean;
import com.velvenia.neets.model.communitybean.RepliesBean;
import com.velvenia.neets.model.communitybean.SubscribesBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class NoticeModel {
    private final RetrofitHelper helper;

    @Inject
    public NoticeModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<LikesBean> getLikes(int page, int pageSize) {
        return helper.data(helper.api.getLikeNotices(page, pageSize));
    }

    public Observable<RepliesBean> getReplies(int page, int pageSize) {
        return helper.data(helper.api.getReplyNotices(page, pageSize));
    }

    public Observable<SubscribesBean> getSubscribes(int page, int pageSize) {
        return helper.data(helper.api.getSubscribeNotices(page, pageSize));
    }
}

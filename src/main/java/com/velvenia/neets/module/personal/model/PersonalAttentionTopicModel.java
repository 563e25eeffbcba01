/*
 * Loads one page of the topics a user follows. The getUserTopics API call is wrapped by
 * RetrofitHelper.data into the Observable that PersonalAttentionTopicPresenter hands to request.
 */
package com.velvenia.neets.module.personal.model;

import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class PersonalAttentionTopicModel {
    private final RetrofitHelper helper;

    @Inject
    public PersonalAttentionTopicModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<SearchTopicBean> getTopics(String userId, int page, int pageSize) {
        return helper.data(helper.api.getUserTopics(userId, page, pageSize));
    }
}

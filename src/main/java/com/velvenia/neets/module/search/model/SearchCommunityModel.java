/*
 * Builds the observables for the community search page from RetrofitHelper's api: the hot topics,
 * and the topics matching a keyword. Both pass through helper.data, and SearchCommunityPresenter
 * subscribes to them.
 */
package com.velvenia.neets.module.search.model;

import com.velvenia.neets.model.communitybean.SearchHotTopicBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class SearchCommunityModel {
    private final RetrofitHelper helper;

    @Inject
    public SearchCommunityModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<List<SearchHotTopicBean>> getHotTopic() {
        return helper.data(helper.api.getHotTopic());
    }

    public Observable<List<SearchHotTopicBean>> getTopicKeyWord(String keyWord) {
        return helper.data(helper.api.getTopicKeyWord(keyWord));
    }
}

/*
 * Fetches pages of topics, either those matching a keyword or those belonging to a module, through
 * the injected RetrofitHelper. Both return SearchTopicBean, so one view callback can show either
 * kind.
 */
package com.velvenia.neets.module.community.model;

import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class MoreTopicModel {
    private final RetrofitHelper helper;

    @Inject
    public MoreTopicModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<SearchTopicBean> searchTopic(String keyWord, int page, int pageSize) {
        return helper.data(helper.api.searchTopic(keyWord, page, pageSize));
    }

    /**
     * moduleId is a String here, unlike the int topic ids used in TopicHomeModel.
     */
    public Observable<SearchTopicBean> getModuleTopics(String moduleId, int page, int pageSize) {
        return helper.data(helper.api.getModuleTopics(moduleId, page, pageSize));
    }
}

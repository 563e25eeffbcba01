/*
 * Starts topic-page requests on MoreTopicModel. Both the keyword search and a module's topic list
 * land in returnSearchTopic, so the view decides what each page means.
 */
package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.module.community.contract.MoreTopicContract;
import com.velvenia.neets.module.community.model.MoreTopicModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

/** Pages of topics: found by a keyword, or of a module. */
public class MoreTopicPresenter extends BasePresenter<MoreTopicContract.View, MoreTopicModel> {
    public void searchTopic(String keyWord, int page, int pageSize) {
        request(mModel.searchTopic(keyWord, page, pageSize), mView::returnSearchTopic);
    }

    /**
     * Uses the same callback as searchTopic; only the request differs.
     */
    public void getModuleTopics(String moduleId, int page, int pageSize) {
        request(mModel.getModuleTopics(moduleId, page, pageSize), mView::returnSearchTopic);
    }
}

/*
 * Callbacks that SearchCommunityPresenter calls, one with the hot topics and one with the topics
 * matching a typed keyword; both carry SearchHotTopicBean lists.
 */
package com.velvenia.neets.module.search.contract;

import com.velvenia.neets.model.communitybean.SearchHotTopicBean;
import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.List;

public interface SearchCommunityContract {
    interface View extends BaseView {
        void returnHotTopic(List<SearchHotTopicBean> list);

        void returnTopicKeyWord(List<SearchHotTopicBean> list);
    }
}

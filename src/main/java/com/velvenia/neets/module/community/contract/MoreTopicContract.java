/*
 * Callback for a page of topics, used both by keyword search and by a module's topic list.
 */
package com.velvenia.neets.module.community.contract;

import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface MoreTopicContract {
    interface View extends BaseView {
        void returnSearchTopic(SearchTopicBean searchTopicBean);
    }
}

/*
 * Callback for the community home data, which TopicHomePresenter fetches in one request with no
 * paging.
 */
package com.velvenia.neets.module.community.contract;

import com.velvenia.neets.model.communitybean.TopicHomeBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface TopicHomeContract {
    interface View extends BaseView {
        void returnTopicHome(TopicHomeBean bean);
    }
}

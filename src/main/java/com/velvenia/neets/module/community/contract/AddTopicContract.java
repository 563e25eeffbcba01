/*
 * Callback through which a view receives the topic that an add-topic request created.
 */
package com.velvenia.neets.module.community.contract;

import com.velvenia.neets.model.communitybean.TopicDetailBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface AddTopicContract {
    interface View extends BaseView {
        void returnAddTopic(TopicDetailBean topic);
    }
}

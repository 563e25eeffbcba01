/*
 * Creates a topic from a name and a description; setVM must run first, because
 * mView::returnAddTopic binds mView when addTopic runs.
 */
package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.module.community.contract.AddTopicContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class AddTopicPresenter extends BasePresenter<AddTopicContract.View, TopicHomeModel> {
    public void addTopic(String topicName, String description) {
        request(mModel.addTopic(topicName, description), mView::returnAddTopic);
    }
}

/*
 * Hands the model's topic Observable to request, with the view's returnSearchTopic as the callback
 * for the loaded page. userId, page and size pass through unchanged.
 */
package com.velvenia.neets.module.personal.presenter;

import com.velvenia.neets.module.community.contract.MoreTopicContract;
import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.personal.model.PersonalAttentionTopicModel;

/** Pages of the topics a user follows. */
public class PersonalAttentionTopicPresenter extends BasePresenter<MoreTopicContract.View, PersonalAttentionTopicModel> {
    public void getTopics(String userId, int page, int pageSize) {
        request(mModel.getTopics(userId, page, pageSize), mView::returnSearchTopic);
    }
}

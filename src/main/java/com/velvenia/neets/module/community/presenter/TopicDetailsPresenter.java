/*
 * Loads a topic, loads its notes page by page, and follows it; each result goes to the matching
 * TopicDetailsContract callback.
 */
package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.module.community.contract.TopicDetailsContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class TopicDetailsPresenter extends BasePresenter<TopicDetailsContract.View, TopicHomeModel> {
    public void getTopic(int topicId) {
        request(mModel.getTopicDetail(topicId), mView::returnTopic);
    }

    public void getNotes(int topicId, int page, int pageSize) {
        // returnNotes is inherited from NoteListContract.View, so a topic's notes reuse the
        // note-list callback.
        request(mModel.getTopicNotes(topicId, page, pageSize), mView::returnNotes);
    }

    public void follow(int topicId) {
        request(mModel.followTopic(topicId), mView::returnFollow);
    }
}

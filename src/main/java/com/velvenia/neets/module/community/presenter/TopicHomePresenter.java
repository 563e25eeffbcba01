/*
 * Fetches the community home in one request and passes it to returnTopicHome; setVM must run first
 * so that mView is set.
 */
package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.module.community.contract.TopicHomeContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class TopicHomePresenter extends BasePresenter<TopicHomeContract.View, TopicHomeModel> {
    public void getTopicHome() {
        request(mModel.getTopicHome(), mView::returnTopicHome);
    }
}

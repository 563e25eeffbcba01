/*
 * Passes each model observable to BasePresenter.request together with the matching view callback.
 * A method reference such as mView::returnHotTopic binds the view that is present when the call is
 * made.
 */
package com.velvenia.neets.module.search.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.search.contract.SearchCommunityContract;
import com.velvenia.neets.module.search.model.SearchCommunityModel;

public class SearchCommunityPresenter extends BasePresenter<SearchCommunityContract.View, SearchCommunityModel> {
    public void getHotTopic() {
        request(mModel.getHotTopic(), mView::returnHotTopic);
    }

    public void getTopicKeyWord(String keyWord) {
        request(mModel.getTopicKeyWord(keyWord), mView::returnTopicKeyWord);
    }
}

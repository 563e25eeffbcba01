/*
 * Fetches a video's episode list for the given index through SourceModel and passes it to the
 * view's returnSeriesList.
 */
package com.velvenia.neets.module.detail.presenter;

import com.velvenia.neets.module.detail.contract.SourceContract;
import com.velvenia.neets.module.detail.model.SourceModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class SourcePresenter extends BasePresenter<SourceContract.View, SourceModel> {
    public void getSeriesList(String videoId, int index) {
        request(mModel.getSeriesList(videoId, index), mView::returnSeriesList);
    }
}

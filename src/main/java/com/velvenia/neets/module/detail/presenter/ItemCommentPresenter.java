/*
 * Loads one page of a video's comments through ItemCommentModel and passes the result to the
 * view's returnComments, using the request helper from BasePresenter.
 */
package com.velvenia.neets.module.detail.presenter;

import com.velvenia.neets.module.detail.contract.ItemCommentContract;
import com.velvenia.neets.module.detail.model.ItemCommentModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class ItemCommentPresenter extends BasePresenter<ItemCommentContract.View, ItemCommentModel> {
    public void getComments(String videoId, int page, int pageSize) {
        request(mModel.getComments(videoId, page, pageSize), mView::returnComments);
    }
}

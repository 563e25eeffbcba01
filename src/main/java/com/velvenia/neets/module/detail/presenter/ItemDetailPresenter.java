/*
 * Connects the drama detail screen to ItemDetailModel: each method starts one model call, mostly
 * keyed by videoId, and routes its answer to the ItemDetailContract.View callback of the same
 * purpose through the inherited request helper. Subscribe and watched marks come in pairs, one to
 * set and one to take back, and each has its own callback.
 */
package com.velvenia.neets.module.detail.presenter;

import com.velvenia.neets.module.detail.contract.ItemDetailContract;
import com.velvenia.neets.module.detail.model.ItemDetailModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class ItemDetailPresenter extends BasePresenter<ItemDetailContract.View, ItemDetailModel> {
    public void getItemDetail(String videoId) {
        request(mModel.getItemDetail(videoId), mView::returnDetail);
    }

    public void getLatestSeries(String videoId) {
        request(mModel.getLatestSeries(videoId), mView::returnLatestSeries);
    }

    public void subscribe(String videoId) {
        request(mModel.subscribe(videoId), mView::returnSubScribeResult);
    }

    public void cancleSubscribe(String videoId) {
        request(mModel.cancleSubscribe(videoId), mView::returnCancleSubscribe);
    }

    /**
     * json is the body for the watched mark and goes to the model unchanged.
     */
    public void setWatched(String videoId, String json) {
        request(mModel.setWatched(videoId, json), mView::returnWatchedResult);
    }

    public void cancleWatched(String videoId) {
        request(mModel.cancleWatched(videoId), mView::returnCancleWatched);
    }

    public void getItemDramaList(int page, int pageSize) {
        request(mModel.getItemDramaList(page, pageSize), mView::returnGetItemDramaList);
    }
}

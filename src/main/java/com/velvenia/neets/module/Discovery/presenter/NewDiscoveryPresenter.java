/*
 * Drives the discovery screen: each method hands a NewDiscoveryModel observable, together with the
 * View method that should receive its result, to the inherited request. The presenter keeps no
 * state between calls.
 */
package com.velvenia.neets.module.Discovery.presenter;

import com.velvenia.neets.module.Discovery.contract.NewDiscoveryContract;
import com.velvenia.neets.module.Discovery.model.NewDiscoveryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class NewDiscoveryPresenter extends BasePresenter<NewDiscoveryContract.View, NewDiscoveryModel> {
    public void getHotWord() {
        request(mModel.getHotWord(), mView::returnHotWord);
    }

    public void getRecentlyWatched() {
        request(mModel.getRecentlyWatched(), mView::returnRecentlyWatched);
    }

    public void getSubscribe() {
        request(mModel.getSubscribe(), mView::returnSubscribe);
    }

    public void getRecommendVideo(int pageIndex, int pageSize) {
        request(mModel.getRecommendVideo(pageIndex, pageSize), mView::returnRecommendVideo);
    }

    public void getInfo(int pageIndex, int pageSize) {
        request(mModel.getInfo(pageIndex, pageSize), mView::returnInfo);
    }

    /**
     * Makes the same model call as getInfo; the two differ only in which View method receives the
     * list.
     */
    public void getMultInfo(int pageIndex, int pageSize) {
        request(mModel.getInfo(pageIndex, pageSize), mView::returnMultDiscoveryInfo);
    }

    public void subscribe(String videoId) {
        request(mModel.subscribe(videoId), mView::returnSubscribeResult);
    }

    public void cancleSubscribe(String videoId) {
        request(mModel.cancleSubscribe(videoId), mView::returnCancleSubscribeResult);
    }

    /**
     * The JSON string is sent as is; building it is up to the caller.
     */
    public void feedBack(String json) {
        request(mModel.feedBack(json), mView::returnResult);
    }
}

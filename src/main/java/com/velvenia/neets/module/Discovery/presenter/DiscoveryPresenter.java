/*
 * Each method pairs one DiscoveryModel request with the View method that gets its result and hands
 * both to the inherited request, so the presenter holds no state of its own. Paging values and
 * collection ids pass straight through.
 */
package com.velvenia.neets.module.Discovery.presenter;

import com.velvenia.neets.module.Discovery.contract.DiscoveryContract;
import com.velvenia.neets.module.Discovery.model.DiscoveryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class DiscoveryPresenter extends BasePresenter<DiscoveryContract.View, DiscoveryModel> {
    public void getRecentlyWatched() {
        request(mModel.getRecentlyWatched(), mView::returnRecentlyWatched);
    }

    public void getSubscribe() {
        request(mModel.getSubscribe(), mView::returnSubscribe);
    }

    public void getRecommendVideo(int pageIndex, int pageSize) {
        request(mModel.getRecommendVideo(pageIndex, pageSize), mView::returnRecommendVideo);
    }

    public void getArticle() {
        request(mModel.getArticle(), mView::returnGetArticle);
    }

    public void getInventoryList(int pageIndex, int pageSize) {
        request(mModel.getInventoryList(pageIndex, pageSize), mView::returnInventoryList);
    }

    /**
     * Adding and deleting a collection report to different View methods, so the view can tell
     * which action finished.
     */
    public void addInventory(String colId) {
        request(mModel.addInventory(colId), mView::returnAddResult);
    }

    public void deleteInventory(String colId) {
        request(mModel.deleteInventory(colId), mView::returnDeleteResult);
    }
}

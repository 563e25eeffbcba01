package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.AllWatchedContract;
import com.velvenia.neets.module.inventory.model.AllWatchedModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class AllWatchedPresenter extends BasePresenter<AllWatchedContract.View, AllWatchedModel> {
    public void getItemByWatched(int page, int pageSize) {
        request(mModel.getItemByWatched(page, pageSize), mView::returnByWatchedList);
    }

    public void getWatchedList(int page, int pageSize) {
        request(mModel.getWatchedList(page, pageSize), mView::returnWatchedList);
    }

    public void setWatched(String itemId, String json) {
        request(mModel.setWatched(itemId, json), mView::returnWatched);
    }

    public void cancleSubscribe(String itemId) {
        request(mModel.cancleSubscribe(itemId), mView::returnCancleSubscribe);
    }

    public void itemToTop(String itemId) {
        request(mModel.itemToTop(itemId), mView::returnItemTop);
    }

    public void cancleToTop(String itemId) {
        request(mModel.cancleToTop(itemId), mView::returnCancleToTop);
    }
}

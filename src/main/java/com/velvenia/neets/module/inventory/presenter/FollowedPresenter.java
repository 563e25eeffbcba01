/*
 * Holds the row actions the followed and watched screens share: the watched page, marking watched,
 * unfollowing, and pinning or unpinning. The type bounds let AllSubscribePresenter and
 * AllWatchedPresenter inherit them, so AllWatchedModel must extend AllSubscribeModel and
 * AllWatchedContract.View must extend Rows.
 */
package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.AllSubscribeContract;
import com.velvenia.neets.module.inventory.model.AllSubscribeModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

/** The calls the followed and the watched lists share. */
public abstract class FollowedPresenter<V extends AllSubscribeContract.Rows, M extends AllSubscribeModel> extends BasePresenter<V, M> {
    public void getItemByWatched(int page, int pageSize) {
        request(mModel.getItemByWatched(page, pageSize), mView::returnByWatchedList);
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

    /**
     * Pin and unpin report to separate callbacks, so the view knows which answer it got.
     */
    public void cancleToTop(String itemId) {
        request(mModel.cancleToTop(itemId), mView::returnCancleToTop);
    }
}

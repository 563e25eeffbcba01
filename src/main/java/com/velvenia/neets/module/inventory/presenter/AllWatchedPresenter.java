/*
 * Adds the watched-list page to the calls FollowedPresenter shares, sending it to
 * returnWatchedList on the watched view.
 */
package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.AllWatchedContract;
import com.velvenia.neets.module.inventory.model.AllWatchedModel;

public class AllWatchedPresenter extends FollowedPresenter<AllWatchedContract.View, AllWatchedModel> {
    public void getWatchedList(int page, int pageSize) {
        request(mModel.getWatchedList(page, pageSize), mView::returnWatchedList);
    }
}

/*
 * Adds the by-time page to the calls FollowedPresenter shares, sending it to returnByTime on the
 * followed view.
 */
package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.AllSubscribeContract;
import com.velvenia.neets.module.inventory.model.AllSubscribeModel;

public class AllSubscribePresenter extends FollowedPresenter<AllSubscribeContract.View, AllSubscribeModel> {
    public void getItemByTime(int page, int pageSize) {
        request(mModel.getItemByTime(page, pageSize), mView::returnByTime);
    }
}

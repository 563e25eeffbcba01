/*
 * Adds a drama to a list: the JSON body goes through ShareInventoryModel and the answer reaches
 * the view's returnResult.
 */
package com.velvenia.neets.module.detail.presenter;

import com.velvenia.neets.module.detail.contract.ShareInventoryContract;
import com.velvenia.neets.module.detail.model.ShareInventoryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class ShareInventoryPresenter extends BasePresenter<ShareInventoryContract.View, ShareInventoryModel> {
    public void addItemToInventory(String json) {
        request(mModel.addItemToInventory(json), mView::returnResult);
    }
}

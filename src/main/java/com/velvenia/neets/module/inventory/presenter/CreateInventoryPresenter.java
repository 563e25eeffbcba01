/*
 * Sends a new list's JSON through CreateInventoryModel and hands the Result to returnCreateResult
 * on the create screen's view.
 */
package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.CreateInventoryContract;
import com.velvenia.neets.module.inventory.model.CreateInventoryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class CreateInventoryPresenter extends BasePresenter<CreateInventoryContract.View, CreateInventoryModel> {
    public void createInventory(String json) {
        request(mModel.createInventory(json), mView::returnCreateResult);
    }
}

/*
 * Drives AllInventoryContract.View: two paged fetches and two deletes, each passing its model
 * Observable to request with the view callback that receives the answer; mModel and mView come
 * from BasePresenter.
 */
package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.AllInventoryContract;
import com.velvenia.neets.module.inventory.model.AllInventoryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class AllInventoryPresenter extends BasePresenter<AllInventoryContract.View, AllInventoryModel> {
    public void getCreateInventory(int page, int pageSize) {
        request(mModel.getCreateInventory(page, pageSize), mView::returnCreateInventory);
    }

    public void getCollectInventoryList(int page, int pageSize) {
        request(mModel.getCollectInventoryList(page, pageSize), mView::returnCollectInventory);
    }

    /**
     * Both deletes take a colId but report to different callbacks, so the view can tell which one
     * finished.
     */
    public void deleteMyInventory(String colId) {
        request(mModel.deleteMyInventory(colId), mView::returnDeleteMyResult);
    }

    public void deleteInventory(String colId) {
        request(mModel.deleteInventory(colId), mView::returnDeleteResult);
    }
}

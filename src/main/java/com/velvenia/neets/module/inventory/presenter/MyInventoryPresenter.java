/*
 * Loads a page of getCreateInventory lists through MyInventoryModel and hands it to
 * returnInventory on the shared tab view.
 */
package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.InventoryTabContract;
import com.velvenia.neets.module.inventory.model.MyInventoryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class MyInventoryPresenter extends BasePresenter<InventoryTabContract.View, MyInventoryModel> {
    public void getCreateInventory(int page, int pageSize) {
        request(mModel.getCreateInventory(page, pageSize), mView::returnInventory);
    }
}

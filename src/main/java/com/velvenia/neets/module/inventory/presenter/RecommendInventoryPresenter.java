/*
 * Loads a page of recommended drama lists and hands it to returnInventory, the same callback
 * MyInventoryPresenter uses, so one tab view serves both.
 */
package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.InventoryTabContract;
import com.velvenia.neets.module.inventory.model.RecommendInventoryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class RecommendInventoryPresenter extends BasePresenter<InventoryTabContract.View, RecommendInventoryModel> {
    public void getRecommendInventory(int page, int pageSize) {
        request(mModel.getRecommendInventory(page, pageSize), mView::returnInventory);
    }
}

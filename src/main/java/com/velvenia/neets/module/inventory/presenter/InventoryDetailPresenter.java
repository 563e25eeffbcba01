/*
 * Drives the drama list page: it loads the header and dramas, follows or unfollows a drama,
 * removes one from the list, and collects or deletes the list. Every method passes a model
 * Observable to request along with the matching InventoryContract.View callback.
 */
package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.InventoryContract;
import com.velvenia.neets.module.inventory.model.InventoryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

import java.util.Map;

public class InventoryDetailPresenter extends BasePresenter<InventoryContract.View, InventoryModel> {
    public void getInventoryDetail(String colId) {
        request(mModel.getInventoryDetail(colId), mView::returnDetail);
    }

    /**
     * Paged by page and pageSize; the answer's isMore says whether a further page exists.
     */
    public void getInventoryList(String colId, int page, int pageSize) {
        request(mModel.getInventoryList(colId, page, pageSize), mView::returnInventoryList);
    }

    public void subscribe(String itemId) {
        request(mModel.subscribe(itemId), mView::returnSubscribeResult);
    }

    public void cancleSubscribe(String itemId) {
        request(mModel.cancleSubscribe(itemId), mView::returnCancleSubscribeResult);
    }

    /**
     * The model sends the map as a JSON object, and its keys are whatever the caller puts in.
     */
    public void deleteInventoryItem(Map<String, String> map) {
        request(mModel.deleteInventoryItem(map), mView::returnDeleteItem);
    }

    public void addInventory(String colId) {
        request(mModel.addInventory(colId), mView::returnAddResult);
    }

    public void deleteInventory(String colId) {
        request(mModel.deleteInventory(colId), mView::returnDeleteResult);
    }

    public void deleteMyInventory(String colId) {
        request(mModel.deleteMyInventory(colId), mView::returnDeleteMyResult);
    }
}

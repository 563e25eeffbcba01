/*
 * Makes the calls behind the drama list page: its header and a page of its dramas, following or
 * unfollowing a drama, removing one, and collecting or deleting the whole list. The data methods
 * yield a payload type, and the call methods yield the Result or ResultBean envelope, each wrapped
 * in an Observable for InventoryDetailPresenter.
 */
package com.velvenia.neets.module.inventory.model;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.util.GsonUtil;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

/**
 * A drama list: its header, its dramas and the changes made from its page.
 */
public class InventoryModel {
    private final RetrofitHelper helper;

    @Inject
    public InventoryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<InventoryBean> getInventoryDetail(String colId) {
        return helper.data(helper.api.getInventoryDetail(colId));
    }

    public Observable<InventoryList> getInventoryList(String colId, int page, int pageSize) {
        return helper.data(helper.api.getInventoryList(colId, page, pageSize));
    }

    public Observable<Result> subscribe(String itemId) {
        return helper.call(helper.api.subscribe(itemId));
    }

    public Observable<Result> cancleSubscribe(String itemId) {
        return helper.call(helper.api.cancleSubscribe(itemId));
    }

    public Observable<ResultBean> deleteInventoryItem(Map<String, String> map) {
        // Gson turns the map into a JSON object, so a map of k to v is sent as {"k":"v"} and an
        // empty map as {}.
        return helper.call(helper.api.deleteInventoryItem(RetrofitHelper.body(GsonUtil.getInstance().toJson(map))));
    }

    public Observable<ResultBean> addInventory(String colId) {
        return helper.call(helper.api.addInventory(colId));
    }

    public Observable<ResultBean> deleteInventory(String colId) {
        return helper.call(helper.api.deleteInventory(colId));
    }

    /**
     * Takes the same colId as deleteInventory but reaches a separate endpoint, answered with its
     * own ResultBean.
     */
    public Observable<ResultBean> deleteMyInventory(String colId) {
        return helper.call(helper.api.deleteMyInventory(colId));
    }
}

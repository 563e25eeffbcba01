/*
 * Wraps four list endpoints of the shared RetrofitHelper. The two paged reads go through
 * helper.data and give InventoryListBean, and the two deletes go through helper.call and give
 * ResultBean.
 */
package com.velvenia.neets.module.inventory.model;

import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class AllInventoryModel {
    private final RetrofitHelper helper;

    @Inject
    public AllInventoryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<InventoryListBean> getCreateInventory(int page, int pageSize) {
        return helper.data(helper.api.getCreateInventory(page, pageSize));
    }

    public Observable<InventoryListBean> getCollectInventoryList(int page, int pageSize) {
        return helper.data(helper.api.getCollectInventoryList(page, pageSize));
    }

    /**
     * Both deletes take the list's colId but call different endpoints.
     */
    public Observable<ResultBean> deleteMyInventory(String colId) {
        return helper.call(helper.api.deleteMyInventory(colId));
    }

    public Observable<ResultBean> deleteInventory(String colId) {
        return helper.call(helper.api.deleteInventory(colId));
    }
}

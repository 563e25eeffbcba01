/*
 * Fetches one page of the getCreateInventory lists, chosen by page and pageSize, and returns it as
 * an InventoryListBean Observable for MyInventoryPresenter.
 */
package com.velvenia.neets.module.inventory.model;

import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class MyInventoryModel {
    private final RetrofitHelper helper;

    @Inject
    public MyInventoryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<InventoryListBean> getCreateInventory(int page, int pageSize) {
        return helper.data(helper.api.getCreateInventory(page, pageSize));
    }
}

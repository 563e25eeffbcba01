/*
 * Fetches one page of recommended drama lists, chosen by page and pageSize; its InventoryListBean
 * has the same shape as MyInventoryModel's, so one tab view serves both.
 */
package com.velvenia.neets.module.inventory.model;

import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class RecommendInventoryModel {
    private final RetrofitHelper helper;

    @Inject
    public RecommendInventoryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<InventoryListBean> getRecommendInventory(int page, int pageSize) {
        return helper.data(helper.api.getRecommendInventory(page, pageSize));
    }
}

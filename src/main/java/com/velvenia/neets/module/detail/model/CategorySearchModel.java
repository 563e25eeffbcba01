/*
 * Wraps the category page's server requests as rx Observables for a presenter, using an injected
 * RetrofitHelper. Requests that return data go through helper.data, while subscribe and
 * cancleSubscribe, which return only a Result, go through helper.call.
 */
package com.velvenia.neets.module.detail.model;

import com.velvenia.neets.module.detail.bean.CategoryBean;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.detail.bean.SearchBean;
import com.velvenia.neets.module.login.model.Result;

import java.util.List;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class CategorySearchModel {
    private final RetrofitHelper helper;

    @Inject
    public CategorySearchModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<List<CategoryBean>> getCategory() {
        return helper.data(helper.api.getCategory());
    }

    /**
     * The six filters are passed as strings in this order, then the page number and page size; the
     * result's more flag tells whether to ask for the next page.
     */
    public Observable<SearchBean> searchCategory(String state, String type, String country, String week, String year, String order, int page, int pageSize) {
        return helper.data(helper.api.searchCategory(state, type, country, week, year, order, page, pageSize));
    }

    public Observable<Result> subscribe(String id) {
        return helper.call(helper.api.subscribe(id));
    }

    public Observable<Result> cancleSubscribe(String id) {
        return helper.call(helper.api.cancleSubscribe(id));
    }

    /** The user's own drama lists. */
    public Observable<InventoryListBean> getItemDramaList(int page, int pageSize) {
        return helper.data(helper.api.getCreateInventory(page, pageSize));
    }
}

/*
 * Wraps the discovery screen's server calls, each building one API request and returning it as an
 * Observable. Reads pass through helper.data, while the add and delete inventory calls pass
 * through helper.call instead, so they return a ResultBean in place of parsed data. All share the
 * one injected RetrofitHelper.
 */
package com.velvenia.neets.module.Discovery.model;

import com.velvenia.neets.model.DiscoveryDramaBean;
import com.velvenia.neets.module.detail.bean.RecommendItem;
import com.velvenia.neets.module.inventory.model.ResultBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class DiscoveryModel {
    private final RetrofitHelper helper;

    @Inject
    public DiscoveryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<SubScribeBean> getRecentlyWatched() {
        return helper.data(helper.api.getRecentlyWatched());
    }

    public Observable<SubScribeBean> getSubscribe() {
        return helper.data(helper.api.getHomeSubscribe());
    }

    public Observable<RecommendItem> getRecommendVideo(int pageIndex, int pageSize) {
        return helper.data(helper.api.getRecommendVideo(pageIndex, pageSize));
    }

    /** The latest articles of every category. */
    public Observable<ArticleBean> getArticle() {
        // Asks for page 1 with a page size of 5 and a null category id, so at most five articles
        // come back.
        return helper.data(helper.api.getArticleList(null, 1, 5));
    }

    public Observable<DiscoveryDramaBean> getInventoryList(int pageIndex, int pageSize) {
        return helper.data(helper.api.getDiscoveryInventory(pageIndex, pageSize));
    }

    public Observable<ResultBean> addInventory(String colId) {
        return helper.call(helper.api.addInventory(colId));
    }

    public Observable<ResultBean> deleteInventory(String colId) {
        return helper.call(helper.api.deleteInventory(colId));
    }
}

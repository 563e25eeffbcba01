/*
 * Server requests for the drama detail page, each returned as an Observable. The detail, the
 * latest episode and the user's drama lists come through helper.data, and the follow and watched
 * toggles come through helper.call as a Result.
 */
package com.velvenia.neets.module.detail.model;

import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.detail.bean.ItemDetailBean;
import com.velvenia.neets.module.detail.bean.LatestSeriesBean;
import com.velvenia.neets.module.login.model.Result;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class ItemDetailModel {
    private final RetrofitHelper helper;

    @Inject
    public ItemDetailModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<ItemDetailBean> getItemDetail(String videoId) {
        return helper.data(helper.api.getItemDetail(videoId));
    }

    public Observable<LatestSeriesBean> getLatestSeries(String videoId) {
        return helper.data(helper.api.getLatestSeries(videoId));
    }

    public Observable<Result> subscribe(String videoId) {
        return helper.call(helper.api.subscribe(videoId));
    }

    public Observable<Result> cancleSubscribe(String videoId) {
        return helper.call(helper.api.cancleSubscribe(videoId));
    }

    /**
     * Only this toggle sends a body: json is wrapped by RetrofitHelper.body, while cancleWatched
     * sends the id alone.
     */
    public Observable<Result> setWatched(String videoId, String json) {
        return helper.call(helper.api.setWatched(videoId, RetrofitHelper.body(json)));
    }

    public Observable<Result> cancleWatched(String videoId) {
        return helper.call(helper.api.cancleWatched(videoId));
    }

    /**
     * The same request as CategorySearchModel.getItemDramaList.
     */
    public Observable<InventoryListBean> getItemDramaList(int page, int pageSize) {
        return helper.data(helper.api.getCreateInventory(page, pageSize));
    }
}

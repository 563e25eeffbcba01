/*
 * Turns each followed-drama action into an Observable from the injected RetrofitHelper. Page reads
 * use helper.data, and actions answered with a Result use helper.call.
 */
package com.velvenia.neets.module.inventory.model;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

/**
 * Followed dramas: by time, recently watched, and the row menu's actions.
 */
public class AllSubscribeModel {
    /**
     * This is protected so that AllWatchedModel can build its own request from the same helper.
     */
    protected final RetrofitHelper helper;

    @Inject
    public AllSubscribeModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<SubscribeItemBean> getItemByWatched(int page, int pageSize) {
        return helper.data(helper.api.getItemByWatched(page, pageSize));
    }

    public Observable<SubscribeItemBean> getItemByTime(int page, int pageSize) {
        return helper.data(helper.api.getItemByTime(page, pageSize));
    }

    public Observable<Result> setWatched(String itemId, String json) {
        // The JSON string is wrapped by RetrofitHelper.body before it is sent as the request body.
        return helper.call(helper.api.setWatched(itemId, RetrofitHelper.body(json)));
    }

    public Observable<Result> cancleSubscribe(String itemId) {
        return helper.call(helper.api.cancleSubscribe(itemId));
    }

    public Observable<Result> itemToTop(String itemId) {
        return helper.call(helper.api.itemToTop(itemId));
    }

    public Observable<Result> cancleToTop(String itemId) {
        return helper.call(helper.api.cancleToTop(itemId));
    }
}

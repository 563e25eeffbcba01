/*
 * Reuses every AllSubscribeModel call and adds one paged read of the watched list, built from the
 * inherited helper.
 */
package com.velvenia.neets.module.inventory.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

/**
 * The watched list, with the followed dramas' calls.
 */
public class AllWatchedModel extends AllSubscribeModel {
    @Inject
    public AllWatchedModel(RetrofitHelper helper) {
        super(helper);
    }

    /**
     * This is a page read, so it goes through helper.data like the others.
     */
    public Observable<SubscribeItemBean> getWatchedList(int page, int pageSize) {
        return helper.data(helper.api.getWatchedList(page, pageSize));
    }
}

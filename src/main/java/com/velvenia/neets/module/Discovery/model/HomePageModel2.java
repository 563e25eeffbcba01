/*
 * Wraps the home page's server calls: the paged banner-and-card feed, the feedback request and the
 * followed dramas, each returned as an Observable.
 */
package com.velvenia.neets.module.Discovery.model;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class HomePageModel2 {
    private final RetrofitHelper helper;

    @Inject
    public HomePageModel2(RetrofitHelper helper) {
        this.helper = helper;
    }

    /**
     * totalCount, bucketSortRule and indexStartRule match the total and rule strings that each
     * BannerAndListBean page carries.
     */
    public Observable<BannerAndListBean> getBannerAndList(String categoryId, String regionId, int pageIndex, int pageSize,
                                                          int totalCount, String bucketSortRule, String indexStartRule) {
        return helper.data(helper.api.getBannerAndList(categoryId, regionId, pageIndex, pageSize, totalCount, bucketSortRule, indexStartRule));
    }

    public Observable<Result> feedBack(String id, String reasons) {
        // Goes through helper.call rather than helper.data, as the other write requests do, and
        // yields a Result.
        return helper.call(helper.api.homepageFeedBack(id, reasons));
    }

    public Observable<SubScribeBean> getSubscribe() {
        return helper.data(helper.api.getHomeSubscribe());
    }
}

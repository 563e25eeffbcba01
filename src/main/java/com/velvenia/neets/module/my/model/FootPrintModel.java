/*
 * Watch-history calls: reading a page, and deleting one drama's entry.
 */
package com.velvenia.neets.module.my.model;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class FootPrintModel {
    private final RetrofitHelper helper;

    @Inject
    public FootPrintModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    /**
     * page and pageSize go to the server as given; no bounds are checked here.
     */
    public Observable<FootPrintBean> getFootPrint(int page, int pageSize) {
        return helper.data(helper.api.getFootPrint(page, pageSize));
    }

    /**
     * Removes the history entry of one drama by its id.
     */
    public Observable<Result> deleteFootPrint(String videoId) {
        return helper.call(helper.api.deleteFootPrint(videoId));
    }
}

/*
 * Fetches one article's detail by id through helper.data and returns it as an Observable.
 */
package com.velvenia.neets.module.Discovery.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class ArticleDetailModel {
    private final RetrofitHelper helper;

    @Inject
    public ArticleDetailModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<ArticleDetailBean> getArticleDetail(int id) {
        return helper.data(helper.api.getArticleDetail(id));
    }
}

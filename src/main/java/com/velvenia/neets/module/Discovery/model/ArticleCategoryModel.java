/*
 * Fetches one page of article categories by building the API call and passing it through
 * helper.data, returning an Observable for the presenter.
 */
package com.velvenia.neets.module.Discovery.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class ArticleCategoryModel {
    private final RetrofitHelper helper;

    @Inject
    public ArticleCategoryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<ArticleCategoryBean> getArticleCategory(int pageIndex, int pageSize) {
        return helper.data(helper.api.getArticleCategory(pageIndex, pageSize));
    }
}

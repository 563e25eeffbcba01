/*
 * Fetches one page of a category's articles by category id, page index and page size.
 * ArticleFragment asks for pages of 10, starting at 1.
 */
package com.velvenia.neets.module.Discovery.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class ArticleFragmentModel {
    private final RetrofitHelper helper;

    @Inject
    public ArticleFragmentModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<ArticleBean> getArticleList(int categoryId, int pageIndex, int pageSize) {
        return helper.data(helper.api.getArticleList(categoryId, pageIndex, pageSize));
    }
}

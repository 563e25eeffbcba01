/*
 * Pairs the model's paged article-category request with the view's returnArticleCategory and hands
 * both to the inherited request; pageIndex and pageSize pass through unchanged.
 */
package com.velvenia.neets.module.Discovery.presenter;

import com.velvenia.neets.module.Discovery.contract.ArticleCategoryContract;
import com.velvenia.neets.module.Discovery.model.ArticleCategoryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class ArticleCategoryPresenter extends BasePresenter<ArticleCategoryContract.View, ArticleCategoryModel> {
    public void getArticleCategory(int pageIndex, int pageSize) {
        request(mModel.getArticleCategory(pageIndex, pageSize), mView::returnArticleCategory);
    }
}

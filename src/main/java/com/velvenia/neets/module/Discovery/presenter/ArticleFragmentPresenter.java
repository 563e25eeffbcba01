/*
 * Asks the model for one page of articles in a category and routes the result to the view's
 * returnArticleList through the inherited request; paging values pass through unchanged.
 */
package com.velvenia.neets.module.Discovery.presenter;

import com.velvenia.neets.module.Discovery.contract.ArticleFragmentContract;
import com.velvenia.neets.module.Discovery.model.ArticleFragmentModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class ArticleFragmentPresenter extends BasePresenter<ArticleFragmentContract.View, ArticleFragmentModel> {
    public void getArticleList(int categoryId, int pageIndex, int pageSize) {
        request(mModel.getArticleList(categoryId, pageIndex, pageSize), mView::returnArticleList);
    }
}

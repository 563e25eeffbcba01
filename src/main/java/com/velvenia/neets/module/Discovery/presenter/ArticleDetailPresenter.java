/*
 * Asks the model for one article by its id and hands the answer to the view's returnDetail through
 * the inherited request.
 */
package com.velvenia.neets.module.Discovery.presenter;

import com.velvenia.neets.module.Discovery.contract.ArticleDetailContract;
import com.velvenia.neets.module.Discovery.model.ArticleDetailModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class ArticleDetailPresenter extends BasePresenter<ArticleDetailContract.View, ArticleDetailModel> {
    public void getArticleDetail(int id) {
        request(mModel.getArticleDetail(id), mView::returnDetail);
    }
}

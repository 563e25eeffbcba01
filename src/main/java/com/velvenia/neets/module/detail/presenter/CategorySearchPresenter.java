/*
 * Forwards the category screen's requests to CategorySearchModel and hands each answer to the
 * matching CategoryContract.View callback through the request helper from BasePresenter. It keeps
 * no state of its own, so it relies on the inherited mView and mModel being in place before any
 * method is called.
 */
package com.velvenia.neets.module.detail.presenter;

import com.velvenia.neets.module.detail.contract.CategoryContract;
import com.velvenia.neets.module.detail.model.CategorySearchModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class CategorySearchPresenter extends BasePresenter<CategoryContract.View, CategorySearchModel> {
    public void getCategory() {
        request(mModel.getCategory(), mView::returnCategory);
    }

    /**
     * The filter values go to the model as they are, and page with pageSize picks the slice that
     * returnSearchResult receives.
     */
    public void searchCategory(String state, String type, String country, String week, String year, String order, int page, int pageSize) {
        request(mModel.searchCategory(state, type, country, week, year, order, page, pageSize), mView::returnSearchResult);
    }

    public void subscribe(String id) {
        request(mModel.subscribe(id), mView::returnSubscribeResult);
    }

    public void cancleSubscribe(String id) {
        request(mModel.cancleSubscribe(id), mView::returnCancleSubscribeResult);
    }

    public void getItemDramaList(int page, int pageSize) {
        request(mModel.getItemDramaList(page, pageSize), mView::returnItemDramaList);
    }
}

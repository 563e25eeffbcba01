/*
 * Loads watch-history pages and deletes entries, each answer going to its own view callback
 * through BasePresenter.request.
 */
package com.velvenia.neets.module.my.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.my.contract.FootPrintContract;
import com.velvenia.neets.module.my.model.FootPrintModel;

public class FootPrintPresenter extends BasePresenter<FootPrintContract.View, FootPrintModel> {
    public void getFootPrint(int page, int pageSize) {
        request(mModel.getFootPrint(page, pageSize), mView::returnFootPrint);
    }

    public void deleteFootPrint(String videoId) {
        request(mModel.deleteFootPrint(videoId), mView::returnDelete);
    }
}

/*
 * Sends a score reduction, given as a JSON string, through ReportModel and reports the answer to
 * the view's returnReduceScore.
 */
package com.velvenia.neets.module.detail.presenter;

import com.velvenia.neets.module.detail.contract.ReportContract;
import com.velvenia.neets.module.detail.model.ReportModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class ReportPresenter extends BasePresenter<ReportContract.View, ReportModel> {
    public void reduceScore(String json) {
        request(mModel.reduceScore(json), mView::returnReduceScore);
    }
}

/*
 * Drives the merge screen: the mergeAccount preview, the mergeResult call and the profile reload,
 * each answer going to the view.
 */
package com.velvenia.neets.module.login.presenter;

import com.velvenia.neets.module.login.contract.MergeAccountContract;
import com.velvenia.neets.module.login.model.MergeAccountModel;
import com.velvenia.neets.module.login.model.MergeResultBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class MergeAccountPresenter extends BasePresenter<MergeAccountContract.View, MergeAccountModel> {
    public void mergeAccount(String json) {
        // The typed lambda parameter picks the MergeResultBean overload of returnMergeResult; the
        // next method picks the Result overload the same way.
        request(mModel.mergeAccount(json), (MergeResultBean bean) -> mView.returnMergeResult(bean));
    }

    public void mergeResult(String json) {
        request(mModel.mergeResult(json), (Result result) -> mView.returnMergeResult(result));
    }

    public void getUserInfo() {
        request(mModel.getUserInfo(), mView::returnUserInfo);
    }
}

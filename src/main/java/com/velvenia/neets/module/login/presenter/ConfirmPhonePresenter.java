/*
 * Fetches the mergeList account ids and hands them to returnMergeList on the confirm-phone view.
 */
package com.velvenia.neets.module.login.presenter;

import com.velvenia.neets.module.login.contract.ConfirmPhoneContract;
import com.velvenia.neets.module.login.model.ConfirmPhoneModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class ConfirmPhonePresenter extends BasePresenter<ConfirmPhoneContract.View, ConfirmPhoneModel> {
    public void mergeList() {
        request(mModel.mergeList(), mView::returnMergeList);
    }
}

/*
 * Forwards the phone screen's account check, code request and the first two steps of changing the
 * phone to PhoneModel, and hands each answer to its own PhoneContract.View callback, or a failure
 * to returnFail.
 */
package com.velvenia.neets.module.login.presenter;

import com.velvenia.neets.module.login.contract.PhoneContract;
import com.velvenia.neets.module.login.model.PhoneModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class PhonePresenter extends BasePresenter<PhoneContract.View, PhoneModel> {
    public void checkAccount(String json) {
        request(mModel.checkAccount(json), mView::returnCheckResult);
    }

    public void getCode(String phone) {
        request(mModel.getCode(phone), mView::returnCode);
    }

    public void resetPhoneStep1(String json) {
        request(mModel.resetPhoneStep1(json), mView::returnStep1);
    }

    public void resetPhoneStep2(String json) {
        request(mModel.resetPhoneStep2(json), mView::returnStep2);
    }
}

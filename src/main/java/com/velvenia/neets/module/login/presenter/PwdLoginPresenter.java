/*
 * Drives the password, SMS and registration login screens. Each method passes its argument to one
 * PwdLoginModel call, and BasePresenter.request subscribes and routes the answer to one
 * PwdLoginContract.View callback. setVM must have run first, because every method reads mModel and
 * mView.
 */
package com.velvenia.neets.module.login.presenter;

import com.velvenia.neets.module.login.contract.PwdLoginContract;
import com.velvenia.neets.module.login.model.PwdLoginModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class PwdLoginPresenter extends BasePresenter<PwdLoginContract.View, PwdLoginModel> {
    public void checkAccount(String json) {
        request(mModel.checkAccount(json), mView::returnCheckResult);
    }

    public void getCode(String phone) {
        request(mModel.getCode(phone), mView::returnCode);
    }

    public void registGetCode(String json) {
        request(mModel.registGetCode(json), mView::returnRegistResult);
    }

    public void regist(String json) {
        request(mModel.regist(json), mView::returnResult);
    }

    public void phoneLogin(String json) {
        request(mModel.phoneLogin(json), mView::returnPhoneLogin);
    }

    public void smsLogin(String json) {
        request(mModel.smsLogin(json), mView::returnSmsLogin);
    }

    public void resetPasswordCode(String json) {
        request(mModel.resetPasswordCode(json), mView::returnPasswordCode);
    }

    public void resetPassword(String json) {
        request(mModel.resetPassword(json), mView::returnResetResult);
    }

    public void bindPhone(String json) {
        request(mModel.bindPhone(json), mView::returnBindPhone);
    }

    public void resetPhoneStep2(String json) {
        request(mModel.resetPhoneStep2(json), mView::returnStep2);
    }

    /**
     * Step 3 of changing the phone; this presenter has steps 2 and 3, while step 1 is only in
     * PhonePresenter.
     */
    public void resetPhoneStep3(String json) {
        request(mModel.resetPhoneStep3(json), mView::returnStep3);
    }

    /**
     * Takes no argument, so the model call carries nothing from the screen; the user comes back
     * through returnUserInfo.
     */
    public void getUserInfo() {
        request(mModel.getUserInfo(), mView::returnUserInfo);
    }
}

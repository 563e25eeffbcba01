/*
 * Sends the password JSON and the User fetch through InputPasswordModel, each answer going to its
 * own view callback.
 */
package com.velvenia.neets.module.login.presenter;

import com.velvenia.neets.module.login.contract.InputPasswordContract;
import com.velvenia.neets.module.login.model.InputPasswordModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class InputPasswordPresenter extends BasePresenter<InputPasswordContract.View, InputPasswordModel> {
    public void setPassword(String json) {
        request(mModel.setPassword(json), mView::returnSetPassword);
    }

    public void getUserInfo() {
        request(mModel.getUserInfo(), mView::returnUserInfo);
    }
}

/*
 * Passes the wxLogin type and code to NewLoginModel, hands the account to returnWxLogin, and
 * fetches the User profile.
 */
package com.velvenia.neets.module.login.presenter;

import com.velvenia.neets.module.login.contract.NewLoginContract;
import com.velvenia.neets.module.login.model.NewLoginModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class NewLoginPresenter extends BasePresenter<NewLoginContract.View, NewLoginModel> {
    public void wxLogin(String type, String code) {
        request(mModel.wxLogin(type, code), mView::returnWxLogin);
    }

    public void getUserInfo() {
        request(mModel.getUserInfo(), mView::returnUserInfo);
    }
}

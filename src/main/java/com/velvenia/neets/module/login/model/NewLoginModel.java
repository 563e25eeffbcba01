/*
 * Logs in through wxLogin with a type and code, answered with the account as RegistBean, and
 * fetches the User profile.
 */
package com.velvenia.neets.module.login.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class NewLoginModel {
    private final RetrofitHelper helper;

    @Inject
    public NewLoginModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<RegistBean> wxLogin(String type, String code) {
        return helper.data(helper.api.wxLogin(type, code));
    }

    public Observable<User> getUserInfo() {
        return helper.data(helper.api.getUserInfo());
    }
}

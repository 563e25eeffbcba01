/*
 * Makes the bindWeChat and unbindWeChat calls with a type and code, answered with the Result
 * envelope, and fetches the User payload through getUserInfo, all as Observables for
 * BindAccountPresenter.
 */
package com.velvenia.neets.module.login.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class BindAccountModel {
    private final RetrofitHelper helper;

    @Inject
    public BindAccountModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<Result> bindWeChat(String type, String code) {
        return helper.call(helper.api.bindWeChat(type, code));
    }

    public Observable<Result> unbindWeChat(String type, String code) {
        return helper.call(helper.api.unbindWeChat(type, code));
    }

    public Observable<User> getUserInfo() {
        return helper.data(helper.api.getUserInfo());
    }
}

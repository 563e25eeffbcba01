/*
 * Sends a new password as a caller-built JSON string, answered with the Result envelope, and can
 * reload the User profile.
 */
package com.velvenia.neets.module.login.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class InputPasswordModel {
    private final RetrofitHelper helper;

    @Inject
    public InputPasswordModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<Result> setPassword(String json) {
        return helper.call(helper.api.setPassword(RetrofitHelper.body(json)));
    }

    public Observable<User> getUserInfo() {
        return helper.data(helper.api.getUserInfo());
    }
}

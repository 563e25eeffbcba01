/*
 * mergeAccount yields a MergeResultBean payload and mergeResult only the Result envelope, both
 * built from caller-made JSON; getUserInfo reloads the User profile, all for
 * MergeAccountPresenter.
 */
package com.velvenia.neets.module.login.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class MergeAccountModel {
    private final RetrofitHelper helper;

    @Inject
    public MergeAccountModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<MergeResultBean> mergeAccount(String json) {
        return helper.data(helper.api.mergeAccount(RetrofitHelper.body(json)));
    }

    public Observable<Result> mergeResult(String json) {
        return helper.call(helper.api.mergeResult(RetrofitHelper.body(json)));
    }

    public Observable<User> getUserInfo() {
        return helper.data(helper.api.getUserInfo());
    }
}

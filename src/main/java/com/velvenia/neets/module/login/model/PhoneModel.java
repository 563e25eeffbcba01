package com.velvenia.neets.module.login.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class PhoneModel {
    private final RetrofitHelper helper;

    @Inject
    public PhoneModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<Result> checkAccount(String json) {
        return helper.call(helper.api.checkAccount(RetrofitHelper.body(json)));
    }

    public Observable<VerificationResult> getCode(String phone) {
        return helper.data(helper.api.getCode(phone));
    }

    public Observable<Result> resetPhoneStep1(String json) {
        return helper.call(helper.api.resetPhoneStep1(RetrofitHelper.body(json)));
    }

    public Observable<VerificationResult> resetPhoneStep2(String json) {
        return helper.data(helper.api.resetPhoneStep2(RetrofitHelper.body(json)));
    }
}

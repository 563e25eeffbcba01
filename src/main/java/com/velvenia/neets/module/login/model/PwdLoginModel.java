/*
 * Holds every request the password login screen makes: sending codes, checking an account,
 * registering, logging in by password or SMS, resetting the password, binding the phone, and steps
 * two and three of the phone reset. All but getCode take caller-built JSON; the data calls yield a
 * payload, and the call ones yield the Result envelope.
 */
package com.velvenia.neets.module.login.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class PwdLoginModel {
    /**
     * protected so that PhoneModel can build its own reset step on the same helper.
     */
    protected final RetrofitHelper helper;

    @Inject
    public PwdLoginModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    /**
     * Takes the bare phone number rather than JSON, and answers with the resend delay and key.
     */
    public Observable<VerificationResult> getCode(String phone) {
        return helper.data(helper.api.getCode(phone));
    }

    public Observable<Result> checkAccount(String json) {
        return helper.call(helper.api.checkAccount(RetrofitHelper.body(json)));
    }

    public Observable<VerificationResult> registGetCode(String json) {
        return helper.data(helper.api.registGetCode(RetrofitHelper.body(json)));
    }

    public Observable<RegistBean> regist(String json) {
        return helper.data(helper.api.regist(RetrofitHelper.body(json)));
    }

    public Observable<RegistBean> phoneLogin(String json) {
        return helper.data(helper.api.phoneLogin(RetrofitHelper.body(json)));
    }

    public Observable<RegistBean> smsLogin(String json) {
        return helper.data(helper.api.smsLogin(RetrofitHelper.body(json)));
    }

    public Observable<VerificationResult> resetPasswordCode(String json) {
        return helper.data(helper.api.resetPasswordCode(RetrofitHelper.body(json)));
    }

    public Observable<RegistBean> resetPassword(String json) {
        return helper.data(helper.api.resetPassword(RetrofitHelper.body(json)));
    }

    public Observable<Result> bindPhone(String json) {
        return helper.call(helper.api.bindPhone(RetrofitHelper.body(json)));
    }

    /**
     * Step one is PhoneModel.resetPhoneStep1; this step answers with a VerificationResult, and
     * step three with a plain Result.
     */
    public Observable<VerificationResult> resetPhoneStep2(String json) {
        return helper.data(helper.api.resetPhoneStep2(RetrofitHelper.body(json)));
    }

    public Observable<Result> resetPhoneStep3(String json) {
        return helper.call(helper.api.resetPhoneStep3(RetrofitHelper.body(json)));
    }

    public Observable<User> getUserInfo() {
        return helper.data(helper.api.getUserInfo());
    }
}

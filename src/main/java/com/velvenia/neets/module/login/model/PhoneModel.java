/*
 * Extends PwdLoginModel, reusing its calls and its protected helper, and adds step one of the
 * phone reset, which answers with the plain Result.
 */
package com.velvenia.neets.module.login.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

/** The phone screen's calls: those of the password screen, and the check of the old phone. */
public class PhoneModel extends PwdLoginModel {
    @Inject
    public PhoneModel(RetrofitHelper helper) {
        super(helper);
    }

    public Observable<Result> resetPhoneStep1(String json) {
        return helper.call(helper.api.resetPhoneStep1(RetrofitHelper.body(json)));
    }
}

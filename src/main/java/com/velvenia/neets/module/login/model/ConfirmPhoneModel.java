/*
 * Fetches the mergeList account ids as an ArrayList of strings, returned as an Observable for
 * ConfirmPhonePresenter.
 */
package com.velvenia.neets.module.login.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;

public class ConfirmPhoneModel {
    private final RetrofitHelper helper;

    @Inject
    public ConfirmPhoneModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<ArrayList<String>> mergeList() {
        return helper.data(helper.api.mergeList());
    }
}

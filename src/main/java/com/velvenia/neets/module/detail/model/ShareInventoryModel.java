/*
 * Adds a drama to a drama list by sending a JSON string wrapped by RetrofitHelper.body, and
 * returns the server's Result as an Observable.
 */
package com.velvenia.neets.module.detail.model;

import com.velvenia.neets.module.login.model.Result;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class ShareInventoryModel {
    private final RetrofitHelper helper;

    @Inject
    public ShareInventoryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<Result> addItemToInventory(String json) {
        return helper.call(helper.api.addItemToInventory(RetrofitHelper.body(json)));
    }
}

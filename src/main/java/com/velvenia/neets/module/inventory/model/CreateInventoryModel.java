/*
 * Posts a new drama list, given as a ready JSON string, and returns the Result envelope as an
 * Observable for CreateInventoryPresenter to run.
 */
package com.velvenia.neets.module.inventory.model;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class CreateInventoryModel {
    private final RetrofitHelper helper;

    @Inject
    public CreateInventoryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<Result> createInventory(String json) {
        return helper.call(helper.api.createInventory(RetrofitHelper.body(json)));
    }
}

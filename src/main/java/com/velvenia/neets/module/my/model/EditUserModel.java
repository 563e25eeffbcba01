/*
 * Sends profile edits to the server.
 */
package com.velvenia.neets.module.my.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class EditUserModel {
    private final RetrofitHelper helper;

    @Inject
    public EditUserModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    /** Stores the nickName or sign of the JSON; the answer's data is the value stored. */
    public Observable<ResultData> editUser(String json) {
        // The JSON string becomes the request body; the nickname and signature edits both use this
        // call.
        return helper.call(helper.api.editUser(RetrofitHelper.body(json)));
    }
}

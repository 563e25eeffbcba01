/*
 * Fetches the "my" tab's header data through the given RetrofitHelper.
 */
package com.velvenia.neets.module.my.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import rx.Observable;

public class MyModel {
    private final RetrofitHelper helper;

    public MyModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<MyInfoBean> getMyInfo() {
        return helper.data(helper.api.myInfo());
    }
}

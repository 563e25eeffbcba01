/*
 * Loads one page of a user's subscription list. The API call for that user, page and size is
 * passed through RetrofitHelper.data, and the resulting Observable goes to
 * OtherSubscribePresenter.
 */
package com.velvenia.neets.module.personal.model;

import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class OtherSubscribeModel {
    private final RetrofitHelper helper;

    @Inject
    public OtherSubscribeModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<SubscribeItemBean> getOtherSubscribe(String userId, int page, int pageSize) {
        return helper.data(helper.api.getOtherSubscribe(userId, page, pageSize));
    }
}

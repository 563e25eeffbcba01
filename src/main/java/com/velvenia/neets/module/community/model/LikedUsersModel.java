/*
 * Wraps three paged user-list API calls. Each call goes through the data step of the shared
 * RetrofitHelper, and each observable is returned for LikedUsersPresenter. All three yield a
 * LikedUsersBean, so a page of likers, a page of follows and a page of fans have the same shape.
 */
package com.velvenia.neets.module.community.model;

import com.velvenia.neets.model.LikedUsersBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class LikedUsersModel {
    /**
     * This injected helper supplies both the API (helper.api) and the data step that every method
     * here applies.
     */
    private final RetrofitHelper helper;

    @Inject
    public LikedUsersModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<LikedUsersBean> getLikedUsers(String noteId, int page, int pageSize) {
        return helper.data(helper.api.getLikedUsers(noteId, page, pageSize));
    }

    public Observable<LikedUsersBean> getFollows(String userId, int page, int pageSize) {
        return helper.data(helper.api.getFollows(userId, page, pageSize));
    }

    public Observable<LikedUsersBean> getFans(String userId, int page, int pageSize) {
        return helper.data(helper.api.getFans(userId, page, pageSize));
    }
}

/*
 * Requests one page of a drama's comments through the injected RetrofitHelper; page and pageSize
 * pass through unchanged, and helper.data yields the CommentBean that ItemCommentContract
 * receives.
 */
package com.velvenia.neets.module.detail.model;

import com.velvenia.neets.module.detail.bean.CommentBean;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class ItemCommentModel {
    private final RetrofitHelper helper;

    @Inject
    public ItemCommentModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<CommentBean> getComments(String videoId, int page, int pageSize) {
        return helper.data(helper.api.getComments(videoId, page, pageSize));
    }
}

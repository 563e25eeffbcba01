/*
 * Requests for the play page: an episode's link list through helper.data, and three posts with a
 * JSON body through helper.call, each yielding a Result. Callers build the JSON string, and
 * RetrofitHelper.body wraps it.
 */
package com.velvenia.neets.module.detail.model;

import com.velvenia.neets.module.detail.bean.LinkBean;
import com.velvenia.neets.module.login.model.Result;

import java.util.List;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class VideoPlayModel {
    private final RetrofitHelper helper;

    @Inject
    public VideoPlayModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    /**
     * type is passed to the API unchanged, next to the episode id.
     */
    public Observable<List<LinkBean>> getLinkList(String seriesId, String type) {
        return helper.data(helper.api.getLinkList(seriesId, type));
    }

    public Observable<Result> plusScore(String json) {
        return helper.call(helper.api.plusScore(RetrofitHelper.body(json)));
    }

    public Observable<Result> playFeedback(String json) {
        return helper.call(helper.api.playFeedback(RetrofitHelper.body(json)));
    }

    public Observable<Result> reduceScore(String json) {
        return helper.call(helper.api.reduceScore(RetrofitHelper.body(json)));
    }
}

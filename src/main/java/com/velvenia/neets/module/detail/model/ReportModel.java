/*
 * Sends a report as a JSON string wrapped by RetrofitHelper.body to reduceScore, the same request
 * VideoPlayModel.reduceScore makes; the answer is a Result.
 */
package com.velvenia.neets.module.detail.model;

import com.velvenia.neets.module.login.model.Result;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class ReportModel {
    private final RetrofitHelper helper;

    @Inject
    public ReportModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<Result> reduceScore(String json) {
        return helper.call(helper.api.reduceScore(RetrofitHelper.body(json)));
    }
}

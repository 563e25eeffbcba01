/*
 * Fetches one page of a drama's episodes through RetrofitHelper for the source screen.
 */
package com.velvenia.neets.module.detail.model;

import com.velvenia.neets.model.SeriesChildBean;

import java.util.List;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class SourceModel {
    private final RetrofitHelper helper;

    @Inject
    public SourceModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    /** Page 0: the latest episodes; page i: episodes 25(i-1)+1 to 25i. */
    public Observable<List<SeriesChildBean>> getSeriesList(String videoId, int index) {
        // Example: index 2 covers episodes 26 to 50, while index 0 is not a block of 25 but the
        // latest episodes.
        return helper.data(helper.api.getSeriesList(videoId, index));
    }
}

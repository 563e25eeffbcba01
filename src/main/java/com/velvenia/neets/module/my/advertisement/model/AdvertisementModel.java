/*
 * Fetches a place's ads from the server as an AdResult observable; AdModel builds its splash calls
 * on it.
 */
package com.velvenia.neets.module.my.advertisement.model;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.module.my.advertisement.result.AdResult;

import javax.inject.Inject;

import rx.Observable;

public class AdvertisementModel {
    /**
     * Protected so that AdModel can make its own calls on the same helper.
     */
    protected final RetrofitHelper helper;

    @Inject
    public AdvertisementModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    /** The ads of one place (position "1" the open screen, "7" the category feed, "8" the player). */
    public Observable<AdResult> getAdInfo(String channel, String version, String position) {
        return helper.data(helper.api.getAdInfo(channel, version, position));
    }
}

package com.velvenia.neets.module.my.model;

import com.google.gson.JsonObject;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.module.my.advertisement.result.AdResult;

import javax.inject.Inject;

import rx.Observable;

public class AdModel {
    private final RetrofitHelper helper;

    @Inject
    public AdModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<JsonObject> initScript() {
        return helper.data(helper.api.initScript());
    }

    public Observable<AdResult> getAdInfo(String channel, String version, String position) {
        return helper.data(helper.api.getAdInfo(channel, version, position));
    }
}

/*
 * The splash's model: it inherits the ad request and adds the start-up script call, both on the
 * shared helper.
 */
package com.velvenia.neets.module.my.model;

import com.google.gson.JsonObject;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.module.my.advertisement.model.AdvertisementModel;

import javax.inject.Inject;

import rx.Observable;

/** The splash's calls: the start-up script, and the ads as AdvertisementModel fetches them. */
public class AdModel extends AdvertisementModel {
    @Inject
    public AdModel(RetrofitHelper helper) {
        super(helper);
    }

    /**
     * The script comes back as raw JSON for the splash to read.
     */
    public Observable<JsonObject> initScript() {
        return helper.data(helper.api.initScript());
    }
}

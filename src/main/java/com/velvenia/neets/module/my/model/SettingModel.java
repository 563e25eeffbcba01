/*
 * Reads the message settings and switches one message type on or off.
 */
package com.velvenia.neets.module.my.model;

import com.velvenia.neets.model.communitybean.SettingsBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class SettingModel {
    private final RetrofitHelper helper;

    @Inject
    public SettingModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<List<SettingsBean>> messageSetting() {
        return helper.data(helper.api.messageSetting());
    }

    /**
     * One call serves both directions: open true turns the type on and false turns it off, as
     * SettingPresenter's open and close pass it.
     */
    public Observable<Result> setMessage(int type, boolean open) {
        return helper.call(helper.api.setMessage(type, open));
    }
}

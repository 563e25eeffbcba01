/*
 * Fetches the discovery screen's data through RetrofitHelper as RxJava observables for
 * NewDiscoveryPresenter. Endpoints that return lists go through helper.data, while subscribe,
 * cancleSubscribe and feedBack, which return a Result, go through helper.call. The three
 * single-section calls wrap their list in a MultDiscoveryInfo tagged with a type number, so every
 * section can sit in the one list the view renders.
 */
package com.velvenia.neets.module.Discovery.model;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

import java.util.List;

/** The module feed; recently watched, followed and guessed dramas come back as modules 1, 2 and 3. */
public class NewDiscoveryModel {
    private final RetrofitHelper helper;

    /**
     * Built by the injector, which supplies the shared RetrofitHelper; nothing here creates one.
     */
    @Inject
    public NewDiscoveryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<HotWordBean> getHotWord() {
        return helper.data(helper.api.getHotWord());
    }

    public Observable<MultDiscoveryInfo> getRecentlyWatched() {
        return helper.data(helper.api.getRecentlyWatched()).map(bean -> {
            MultDiscoveryInfo info = new MultDiscoveryInfo(1);
            info.setRecentlyList(bean.getList());
            return info;
        });
    }

    public Observable<MultDiscoveryInfo> getSubscribe() {
        return helper.data(helper.api.getHomeSubscribe()).map(bean -> {
            MultDiscoveryInfo info = new MultDiscoveryInfo(2);
            info.setSubscribeList(bean.getList());
            return info;
        });
    }

    public Observable<MultDiscoveryInfo> getRecommendVideo(int pageIndex, int pageSize) {
        return helper.data(helper.api.getRecommendVideo(pageIndex, pageSize)).map(bean -> {
            MultDiscoveryInfo info = new MultDiscoveryInfo(3);
            info.setGuessList(bean.getList());
            return info;
        });
    }

    /**
     * Unlike the three calls above, the server's list is passed through as is, so each element
     * keeps whatever type the response gave it.
     */
    public Observable<List<MultDiscoveryInfo>> getInfo(int pageIndex, int pageSize) {
        return helper.data(helper.api.getHomeModules(pageIndex, pageSize));
    }

    public Observable<Result> subscribe(String videoId) {
        return helper.call(helper.api.subscribe(videoId));
    }

    public Observable<Result> cancleSubscribe(String videoId) {
        return helper.call(helper.api.cancleSubscribe(videoId));
    }

    public Observable<Result> feedBack(String json) {
        return helper.call(helper.api.moduleFeedBack(RetrofitHelper.body(json)));
    }
}

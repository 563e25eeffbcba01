/*
 * Lets a screen that has no presenter run a theme search. The request's subscription is added to
 * the RxManager the screen passes in, and the results go to the given RxSubscriber.
 */
package com.velvenia.neets.module.search.presenter;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.module.mvp.rx.RxManager;
import com.velvenia.neets.module.mvp.rx.RxSubscriber;

import javax.inject.Inject;

/** The theme searches of screens without a presenter; the subscription is kept by the screen's RxManager. */
public class JddSearchUtil {
    private final RetrofitHelper helper;

    @Inject
    public JddSearchUtil(RetrofitHelper helper) {
        this.helper = helper;
    }

    /** One page of a theme's series (sort 0: by number), delivered as a WebSourceBean.ListBean.ThemesBean. */
    public void searchThemes(RxManager rxManager, String themeId, int page, int pageSize, int sort, RxSubscriber subscriber) {
        // Subscribing starts the request, and adding the Subscription keeps it with the screen's
        // other subscriptions.
        rxManager.add(helper.data(helper.api.searchThemes(themeId, page, pageSize, sort)).subscribe(subscriber));
    }
}

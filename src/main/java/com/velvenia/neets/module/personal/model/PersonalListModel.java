/*
 * Wraps three API calls in RetrofitHelper.data and returns their Observables: the profile, a
 * follow request and a page of drama lists. PersonalPresenter uses the first two and
 * PersonalListPresenter the third, so both presenters are built on this one model.
 */
package com.velvenia.neets.module.personal.model;

import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.model.communitybean.PersonalBean;
import com.velvenia.neets.model.communitybean.PersonalListBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

/** A user's page header, following the user, and the user's drama lists. */
public class PersonalListModel {
    private final RetrofitHelper helper;

    @Inject
    public PersonalListModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<PersonalBean> getPersonal(String userId) {
        return helper.data(helper.api.getPersonal(userId));
    }

    /**
     * The Boolean it yields is what PersonalPresenter passes to returnFollow.
     */
    public Observable<Boolean> followUser(String userId) {
        return helper.data(helper.api.followUser(userId));
    }

    public Observable<PageBean<PersonalListBean>> getLists(String userId, int page, int pageSize) {
        return helper.data(helper.api.getUserLists(userId, page, pageSize));
    }
}

/*
 * Drives the profile page: getPersonal loads the profile into returnPersonal. follow sends a
 * follow request whose Boolean outcome goes to returnFollow, which then reloads the profile.
 */
package com.velvenia.neets.module.personal.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.personal.contract.PersonalContract;
import com.velvenia.neets.module.personal.model.PersonalListModel;

public class PersonalPresenter extends BasePresenter<PersonalContract.View, PersonalListModel> {
    public void getPersonal(String userId) {
        request(mModel.getPersonal(userId), mView::returnPersonal);
    }

    public void follow(String userId) {
        request(mModel.followUser(userId), mView::returnFollow);
    }
}

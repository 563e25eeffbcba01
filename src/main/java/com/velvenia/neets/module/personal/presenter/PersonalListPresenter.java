/*
 * Passes one page request for a user's drama lists to PersonalListModel and lets request deliver
 * the page to the view's returnLists.
 */
package com.velvenia.neets.module.personal.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.personal.contract.PersonalListContract;
import com.velvenia.neets.module.personal.model.PersonalListModel;

public class PersonalListPresenter extends BasePresenter<PersonalListContract.View, PersonalListModel> {
    public void getLists(String userId, int page, int pageSize) {
        request(mModel.getLists(userId, page, pageSize), mView::returnLists);
    }
}

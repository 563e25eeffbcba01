/*
 * Starts three kinds of user-list request on LikedUsersModel, and all of them answer through
 * returnLikedUsrs. setVM must run first, because Java throws as soon as a bound reference such as
 * mView::returnLikedUsrs is made from a null mView.
 */
package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.module.community.contract.LikedUsersContract;
import com.velvenia.neets.module.community.model.LikedUsersModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

/** Pages of users: a note's likers, a user's follows or fans. */
public class LikedUsersPresenter extends BasePresenter<LikedUsersContract.View, LikedUsersModel> {
    public void getLikedUsrs(String noteId, int page, int pageSize) {
        request(mModel.getLikedUsers(noteId, page, pageSize), mView::returnLikedUsrs);
    }

    public void getFollows(String userId, int page, int pageSize) {
        // The callback cannot tell a follows page from a likers page, so the view must remember
        // which one it asked for.
        request(mModel.getFollows(userId, page, pageSize), mView::returnLikedUsrs);
    }

    public void getFans(String userId, int page, int pageSize) {
        request(mModel.getFans(userId, page, pageSize), mView::returnLikedUsrs);
    }
}

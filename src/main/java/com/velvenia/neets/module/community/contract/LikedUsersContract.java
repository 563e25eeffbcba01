/*
 * Callback for a page of users; LikedUsersPresenter delivers likers, follows and fans all through
 * returnLikedUsrs.
 */
package com.velvenia.neets.module.community.contract;

import com.velvenia.neets.model.LikedUsersBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface LikedUsersContract {
    interface View extends BaseView {
        void returnLikedUsrs(LikedUsersBean likedUsersBean);
    }
}

/*
 * Declares the callback through which PersonalListPresenter passes one loaded page of a user's
 * drama lists to the view.
 */
package com.velvenia.neets.module.personal.contract;

import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.model.communitybean.PersonalListBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface PersonalListContract {
    interface View extends BaseView {
        void returnLists(PageBean<PersonalListBean> page);
    }
}
